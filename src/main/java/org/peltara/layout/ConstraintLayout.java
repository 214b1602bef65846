package org.peltara.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;
import java.util.Hashtable;

/**
 * What the layouts here share: each component's string is kept, and a container is never made
 * smaller than its preferred size.
 */
abstract class ConstraintLayout implements LayoutManager2 {

    /**
     * Keyed by component; only components added with a string have an entry.
     */
    private final Hashtable constraints = new Hashtable();

    /** The string the component was added with, or null. */
    String constraint(Component comp) {
        return (String) constraints.get(comp);
    }

    public void addLayoutComponent(String name, Component comp) {
        if (name != null) constraints.put(comp, name);
    }

    public void addLayoutComponent(Component comp, Object constraint) {
        // Other constraint objects are ignored, so the component gets the default placement.
        if (constraint instanceof String) constraints.put(comp, constraint);
    }

    public void removeLayoutComponent(Component comp) {
        constraints.remove(comp);
    }

    public Dimension minimumLayoutSize(Container parent) {
        // Minimum equals preferred, which keeps the container from being laid out smaller than
        // that.
        return preferredLayoutSize(parent);
    }

    public Dimension maximumLayoutSize(Container parent) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public float getLayoutAlignmentX(Container parent) {
        return 0.5f;
    }

    public float getLayoutAlignmentY(Container parent) {
        return 0.5f;
    }

    public void invalidateLayout(Container parent) {
    }
}
