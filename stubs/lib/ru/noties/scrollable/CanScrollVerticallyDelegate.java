// Stand-in for Scrollable's CanScrollVerticallyDelegate: asks the current content whether it can still scroll.
package ru.noties.scrollable;

public interface CanScrollVerticallyDelegate {
    /** direction: negative for up (towards the top), positive for down, as View.canScrollVertically. */
    boolean canScrollVertically(int direction);
}
