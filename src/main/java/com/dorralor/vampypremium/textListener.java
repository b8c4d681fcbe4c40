/*
 * Callback that text invokes after a pad press changes its current page.
 */
package com.dorralor.vampypremium;

interface textListener {
	public boolean pageChanged(text tx);
}
