// Stand-in for UltimateRecyclerView's ObservableScrollState: the direction a scroll ended in.
package com.marshalchen.ultimaterecyclerview;

public enum ObservableScrollState {
    STOP,
    UP,
    DOWN
}
