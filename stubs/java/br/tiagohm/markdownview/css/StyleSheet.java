// Stand-in for MarkdownView: a CSS style sheet MarkdownView puts in the page it renders.
package br.tiagohm.markdownview.css;

public abstract class StyleSheet {
    public abstract String getCss();
}
