package com.elmetia.android.bean;

import java.io.Serializable;

/**
 * Load more progress indicator.
 */
public class LoadMoreProgress implements Serializable {
}
