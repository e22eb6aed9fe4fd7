package com.bm.main.ftl.core_template.stickylistheaders;

/**
 * The app's name for the served StickyListHeaders adapter contract (header view and header id per row).
 */
public interface StickyListHeadersAdapter extends se.emilsjolander.stickylistheaders.StickyListHeadersAdapter {
}
