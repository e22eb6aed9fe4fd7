package com.bm.main.ftl.constants;

/** The same package info as core_constants.Info, under the name utils.StringJson imports. */
public class Info extends com.bm.main.ftl.core_constants.Info {
}
