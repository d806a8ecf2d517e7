// Stand-in for HtmlBuilder of JRummy Apps' html-builder library (not served by Maven Central):
// the members the app calls, building the same <font color="#RRGGBB">text</font> markup.
package com.jrummyapps.android.util;

public class HtmlBuilder {
    private final StringBuilder html = new StringBuilder();

    public Font font() {
        return new Font(this);
    }

    public HtmlBuilder br() {
        html.append("<br>");
        return this;
    }

    public HtmlBuilder append(String text) {
        html.append(text);
        return this;
    }

    @Override
    public String toString() {
        return html.toString();
    }

    public static class Font {
        private final HtmlBuilder builder;
        private String attributes = "";

        public Font(HtmlBuilder builder) {
            this.builder = builder;
            builder.append("<font");
        }

        public Font color(int color) {
            attributes += " color=\"" + String.format("#%06X", 0xFFFFFF & color) + "\"";
            return this;
        }

        public Font text(String text) {
            builder.append(attributes).append(">").append(text);
            attributes = "";
            return this;
        }

        public HtmlBuilder close() {
            return builder.append("</font>");
        }
    }
}
