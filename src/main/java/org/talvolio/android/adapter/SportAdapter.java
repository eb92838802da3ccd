package org.talvolio.android.adapter;

/**
 * Type of the dashboard's sports grid adapter; nothing here creates one or fills that grid.
 */
public class SportAdapter
{
}
