/*
 * Lets a line adapter pass the arrow keys it does not keep to its owner, with the line's id; true
 * consumes the key.
 */
package org.talvolio.android.adapter;

import android.view.KeyEvent;
import android.view.View;

public interface DashboardLineListener
{
	boolean navigateLeft(View v, int id, KeyEvent event);

	boolean navigateRight(View v, int id, KeyEvent event);

	boolean navigateAbove(View v, int id, KeyEvent event);

	boolean navigateBelow(View v, int id, KeyEvent event);
}
