// Stand-in for Jade, not the real thing.
package snownee.jade.api;

import snownee.jade.api.ui.Element;

public interface ITooltip {
    void add(Element element);

    void append(Element element);
}
