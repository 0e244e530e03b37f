/*
 * Screen for one league's schedule. A bar of eight league buttons picks the league, and each pick
 * swaps in two ScheduleFragments for today, one for upcoming and one for finished matches. The
 * starting league comes from the "league" extra, and the head fragment with two highlighted
 * matches appears only when both "bs1" and "bs2" are given.
 */
package com.jaldemex.cntv5_new;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.ixtato.activity.R;
import com.jaldemex.cntv5_new.adapter.LeagueNameAdapter;
import com.jaldemex.cntv5_new.model.BaseSchedule;
import com.jaldemex.cntv5_new.model.LeagueName;
import com.jaldemex.cntv5_new.utilities.ScheduleFragment;
import com.jaldemex.cntv5_new.utilities.ScheduleHeadFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 赛程: 一个联赛未开始和已结束的比赛, 上方是两场焦点比赛, 下方的联赛栏切换联赛.
 * Extras: "league" (联赛, "0" 为热门), "type" (赛程类型), "bs1" 和 "bs2" (焦点比赛, 可不给).
 */
public class ScheduleActivity extends FragmentActivity {

	/** 一页赛程加载完后为 true */
	public static boolean isCan = false;

	private ArrayList<LeagueName> mLeagues = new ArrayList<LeagueName>();
	private LeagueNameAdapter mLeagueAdapter;
	/**
	 * The "type" extra, passed on to every ScheduleFragment; null if not given.
	 */
	private String mType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedule_activity);
		mType = getIntent().getStringExtra("type");
		// Key "0" sits at position 0, which is also the fallback when the "league" extra matches
		// no key.
		mLeagues.add(new LeagueName("热门", "0", R.drawable.schedule_league_hot));
		mLeagues.add(new LeagueName("NBA", "NBA", R.drawable.schedule_league_nba));
		mLeagues.add(new LeagueName("英超", "pl", R.drawable.schedule_league_pl));
		mLeagues.add(new LeagueName("西甲", "liga", R.drawable.schedule_league_liga));
		mLeagues.add(new LeagueName("意甲", "ser", R.drawable.schedule_league_ser));
		mLeagues.add(new LeagueName("德甲", "legue", R.drawable.schedule_league_legue));
		mLeagues.add(new LeagueName("法甲", "lfp", R.drawable.schedule_league_lfp));
		mLeagues.add(new LeagueName("欧冠", "erop", R.drawable.schedule_league_erop));
		GridView leagueBar = (GridView) findViewById(R.id.schedule_league_bar);
		// One column per league keeps the whole bar on a single row.
		leagueBar.setNumColumns(mLeagues.size());
		mLeagueAdapter = new LeagueNameAdapter(this, mLeagues);
		leagueBar.setAdapter(mLeagueAdapter);
		leagueBar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showLeague(position);
			}
		});
		BaseSchedule bs1 = (BaseSchedule) getIntent().getSerializableExtra("bs1");
		BaseSchedule bs2 = (BaseSchedule) getIntent().getSerializableExtra("bs2");
		if (bs1 != null && bs2 != null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.schedule_head_container, ScheduleHeadFragment.newInstance(bs1, bs2)).commit();
		}
		String league = getIntent().getStringExtra("league");
		// A missing or unknown league leaves position 0; the keys are distinct, so at most one
		// index matches.
		int position = 0;
		for (int i = 0; i < mLeagues.size(); i++) {
			if (mLeagues.get(i).getLeague().equals(league)) {
				position = i;
			}
		}
		showLeague(position);
	}

	/** 显示所选联赛的未开始和已结束的比赛 */
	private void showLeague(int position) {
		for (int i = 0; i < mLeagues.size(); i++) {
			// Marks only the chosen position as selected in the adapter's shared canVisible list,
			// then redraws the bar.
			LeagueNameAdapter.canVisible.set(i, i == position);
		}
		mLeagueAdapter.notifyDataSetChanged();
		LeagueName league = mLeagues.get(position);
		((TextView) findViewById(R.id.schedule_match_name)).setText(league.getLeagueName());
		// Today as yyyyMMdd in the device's time zone.
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		// Both fragments are replaced on every switch; the second argument is 0 for upcoming and 1
		// for finished matches.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.schedule_upcoming, ScheduleFragment.newInstance(league.getLeague(), 0, mType, today))
				.replace(R.id.schedule_finished, ScheduleFragment.newInstance(league.getLeague(), 1, mType, today))
				.commit();
	}
}
