// Stand-in for Jade, not the real thing.
package snownee.jade.api.ui;

public final class Element {
    private final String text;

    Element(String text) {
        this.text = text;
    }

    /**
     * Layout settings are ignored here, unlike Jade.
     */
    public Element flexGrow(float grow) {
        return this;
    }

    public Element alignSelfCenter() {
        return this;
    }

    public Element scale(float scale) {
        return this;
    }

    @Override
    public String toString() {
        return text;
    }
}
