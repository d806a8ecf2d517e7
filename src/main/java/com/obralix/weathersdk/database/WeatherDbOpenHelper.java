/*
 * Opens the weather database through the generated DaoMaster helper and, on upgrade, applies each
 * numbered schema step between the old and new versions in order.
 */
package com.obralix.weathersdk.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.obralix.weathersdk.models.DaoMaster;

public class WeatherDbOpenHelper extends DaoMaster.OpenHelper {
	public WeatherDbOpenHelper(Context context, String name) {
		super(context, name);
	}

	private void applyMigration(SQLiteDatabase db, int newVersion) {
		switch (newVersion) {
			case 2:
				db.execSQL("ALTER TABLE 'GEO_PLACE' ADD COLUMN 'COUNTRY_CODE' TEXT DEFAULT '';");
				break;
			case 3:
				db.execSQL("ALTER TABLE 'WEATHER_ENTITY' ADD COLUMN 'LANGUAGE' TEXT DEFAULT '';");
				break;
		}
	}

	@Override
	public void onConfigure(SQLiteDatabase db) {
		super.onConfigure(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		super.onUpgrade(db, oldVersion, newVersion);
		// Going from version 1 to 3 adds the GEO_PLACE country code column and then the
		// WEATHER_ENTITY language column. Versions without a case add nothing.
		for (int version = oldVersion + 1; version <= newVersion; version++) {
			applyMigration(db, version);
		}
	}
}
