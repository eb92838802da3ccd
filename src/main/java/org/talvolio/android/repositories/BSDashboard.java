package org.talvolio.android.repositories;

import java.util.LinkedHashMap;
import java.util.List;

import org.talvolio.android.beans.DashboardInfo;

public class BSDashboard
{
	private static final BSDashboard instance = new BSDashboard();

	/** First-level group title to the titles of its second-level groups; its keys are the group menu. */
	public LinkedHashMap<String, List<String>> groupL1L2Map = new LinkedHashMap<>();
	/** Group title to the lines shown when that title is chosen. */
	public LinkedHashMap<String, List<DashboardInfo.Line>> groupL2LinesMap = new LinkedHashMap<>();

	public static BSDashboard getInstance()
	{
		return instance;
	}
}
