/*
 * DashboardLineListener without the view, id or event.
 */
package org.talvolio.android.adapter;

public interface NavigationListener
{
	boolean navigateLeft();

	boolean navigateRight();

	boolean navigateAbove();

	boolean navigateBelow();
}
