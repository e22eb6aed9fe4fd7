package com.bm.main.ftl.utils;

/**
 * Declares no members, so it provides no behaviour to rely on.
 */
public class BottomNavigationViewHelper {
}
