package f7;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View binding of fragment_dashboard.
 */
public final class h
{
	public final RelativeLayout a;
	public final RecyclerView b;
	public final RecyclerView c;
	public final TextView d;
	public final RecyclerView e;
	public final FrameLayout f;
	public final ScrollView g;
	public final RecyclerView h;
	public final LinearLayout i;
	public final TextView j;
	public final TextView k;
	public final RecyclerView l;

	public h(RelativeLayout a, RecyclerView b, RecyclerView c, TextView d, RecyclerView e, FrameLayout f, ScrollView g,
			RecyclerView h, LinearLayout i, TextView j, TextView k, RecyclerView l)
	{
		this.a = a;
		this.b = b;
		this.c = c;
		this.d = d;
		this.e = e;
		this.f = f;
		this.g = g;
		this.h = h;
		this.i = i;
		this.j = j;
		this.k = k;
		this.l = l;
	}
}
