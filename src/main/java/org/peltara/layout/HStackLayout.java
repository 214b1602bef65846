package org.peltara.layout;

/**
 * StackLayout turned on its side: the components stand side by side at their preferred sizes.
 * The constructor's string places the row: "North" or "West" (the default) at the left,
 * "Center" in the middle, "East" at the right. A component's string places it up and down:
 * "Top" or "North", "Bottom" or "South", "Fill" for the full height, and anything else
 * ("Center", "West", "East") in the middle.
 */
public class HStackLayout extends StackLayout {

    public HStackLayout() {
        // Only "Center", "East" and "Right" change the row's place, so "North" means the left,
        // like "West".
        this("North");
    }

    public HStackLayout(String place) {
        super(true, DEFAULT_GAP, place);
    }
}
