// Stand-in for MarkdownView: a WebView that renders Markdown to HTML with commonmark and shows it with the added style sheets.
package br.tiagohm.markdownview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import br.tiagohm.markdownview.css.StyleSheet;
import java.util.ArrayList;
import java.util.List;
import org.commonmark.parser.Parser;
import org.commonmark.renderer.html.HtmlRenderer;

public class MarkdownView extends WebView {
    private final List<StyleSheet> styleSheets = new ArrayList<>();

    public MarkdownView(Context context) {
        this(context, null);
    }

    public MarkdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addStyleSheet(StyleSheet styleSheet) {
        styleSheets.add(styleSheet);
    }

    public void loadMarkdown(String text) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">");
        for (StyleSheet styleSheet : styleSheets) html.append("<style>").append(styleSheet.getCss()).append("</style>");
        // Only core CommonMark is parsed and rendered here, with no extensions. The library's
        // MarkdownView also renders extended syntax such as tables and emoji, which stays plain
        // text in this stub.
        html.append("</head><body>")
                .append(HtmlRenderer.builder().build().render(Parser.builder().build().parse(text)))
                .append("</body></html>");
        loadDataWithBaseURL(null, html.toString(), "text/html", "UTF-8", null);
    }
}
