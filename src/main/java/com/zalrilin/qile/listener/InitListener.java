/*
 * Told by a platform SDK whether its init succeeded.
 */
package com.zalrilin.qile.listener;

public interface InitListener {

	void initSuccess();

	void initFail();
}
