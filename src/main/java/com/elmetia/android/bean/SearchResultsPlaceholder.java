package com.elmetia.android.bean;

import java.io.Serializable;

/**
 * Search results placeholder.
 */
public class SearchResultsPlaceholder implements Serializable {

}
