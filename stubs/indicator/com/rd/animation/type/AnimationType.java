package com.rd.animation.type;

/**
 * Stand-in for the page indicator's animation types (com.romandanylyk:pageindicatorview): only WORM is used.
 */
public enum AnimationType {
    WORM
}
