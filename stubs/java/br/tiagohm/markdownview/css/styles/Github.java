// Stand-in for MarkdownView: a light style sheet in the manner of GitHub's Markdown pages.
package br.tiagohm.markdownview.css.styles;

import br.tiagohm.markdownview.css.StyleSheet;

public class Github extends StyleSheet {
    @Override
    public String getCss() {
        // A short fixed rule set for basic elements only; the library's Github style is a much
        // fuller GitHub Markdown sheet.
        return "body{margin:0;padding:8px;font-family:-apple-system,'Segoe UI',Helvetica,Arial,sans-serif;font-size:16px;"
                + "line-height:1.5;color:#24292e;word-wrap:break-word}"
                + "h1,h2{padding-bottom:.3em;border-bottom:1px solid #eaecef}"
                + "a{color:#0366d6;text-decoration:none}"
                + "code,pre{font-family:monospace;background:#f6f8fa;border-radius:3px}"
                + "code{padding:.2em .4em;font-size:85%}pre{padding:16px;overflow:auto}pre code{padding:0;background:none}"
                + "blockquote{margin:0;padding:0 1em;color:#6a737d;border-left:.25em solid #dfe2e5}"
                + "table{border-collapse:collapse}th,td{padding:6px 13px;border:1px solid #dfe2e5}"
                + "img{max-width:100%}hr{height:.25em;border:0;background:#e1e4e8}";
    }
}
