/*
 * Stores and queries saved addresses, famous and local city lists, geocoded places, search results
 * and weather forecasts through one greenDAO session. After most address or weather writes it
 * posts an EventRecord on the default EventBus, carrying the affected address id. The current
 * location is a single address row flagged IsCurrentAddress. initAddressList creates it with an
 * empty name at 0,0, and updateCurrentAddress fills it in. enableCurrentLocation and
 * disableCurrentLocation switch its IsActive flag. Full forecasts go through updateWeatherData,
 * which replaces the address's earlier forecast. Hourly snapshots for a given time go through
 * saveHourlyWeather and are read back with getWeatherEntity.
 */
package com.obralix.weathersdk.database;

import android.text.TextUtils;

import com.obralix.weathersdk.events.AppEvent;
import com.obralix.weathersdk.events.EventRecord;
import com.obralix.weathersdk.models.Address;
import com.obralix.weathersdk.models.AddressDao;
import com.obralix.weathersdk.models.DaoSession;
import com.obralix.weathersdk.models.FamousCity;
import com.obralix.weathersdk.models.FamousCityDao;
import com.obralix.weathersdk.models.GeoPlace;
import com.obralix.weathersdk.models.GeoPlaceDao;
import com.obralix.weathersdk.models.LocalCity;
import com.obralix.weathersdk.models.LocalCityDao;
import com.obralix.weathersdk.models.location.SearchAddress;
import com.obralix.weathersdk.models.location.SearchAddressDao;
import com.obralix.weathersdk.models.location.SearchAddressEntity;
import com.obralix.weathersdk.models.weather.Alert;
import com.obralix.weathersdk.models.weather.Currently;
import com.obralix.weathersdk.models.weather.Daily;
import com.obralix.weathersdk.models.weather.DataDay;
import com.obralix.weathersdk.models.weather.DataHour;
import com.obralix.weathersdk.models.weather.Hourly;
import com.obralix.weathersdk.models.weather.WeatherEntity;
import com.obralix.weathersdk.models.weather.WeatherEntityDao;

import com.utility.Logger;

import org.greenrobot.greendao.AbstractDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WeatherDataManager {
	/**
	 * Most methods check this for null and then return an empty list or null, or do nothing,
	 * instead of failing.
	 */
	private DaoSession session;

	public WeatherDataManager(DaoSession session) {
		this.session = session;
	}

	public List<FamousCity> searchFamousCities(String key_word) {
		if (session == null) return new ArrayList<>();
		// The key word is lower-cased and wrapped in % signs, so the SQL LIKE matches it anywhere
		// in Search_name. A null key word throws before the query runs.
		return session.getFamousCityDao().queryBuilder()
				.where(FamousCityDao.Properties.Search_name.like("%" + key_word.toLowerCase() + "%")).list();
	}

	public List<LocalCity> searchLocalCities(String key_word) {
		if (session == null) return new ArrayList<>();
		return session.getLocalCityDao().queryBuilder()
				.where(LocalCityDao.Properties.Search_name.like("%" + key_word.toLowerCase() + "%")).list();
	}

	public void saveLocalCity(LocalCity localCity) {
		if (session != null) {
			try {
				// greenDAO save inserts when the entity has no key and updates otherwise. A
				// failure is only logged with the city name.
				session.getLocalCityDao().save(localCity);
			} catch (Exception ex) {
				Logger.log("Exception: " + localCity.getAddress_name());
			}
		}
	}

	public void saveFamousCity(FamousCity famousCity) {
		if (session != null) {
			try {
				session.getFamousCityDao().save(famousCity);
			} catch (Exception ex) {
				Logger.log("Exception: " + famousCity.getAddress_name());
			}
		}
	}

	public void updateCurrentAddress(String address_name, String country, String countryCode, String timezone, double lat, double lng,
									 boolean isFromLocationService) {
		// Keeps the current-address row in step with a location fix, and creates that row if none
		// exists yet.
		if (session == null) return;

		AbstractDao<Address, Long> addressDao = session.getAddressDao();
		List<Address> listAddress = addressDao.queryBuilder()
				.where(AddressDao.Properties.IsCurrentAddress.eq(true)).build().list();
		// Only the first row flagged as current is used, even if several exist.
		Address mAddress = (listAddress != null && !listAddress.isEmpty()) ? listAddress.get(0) : null;
		Logger.log("Update: " + address_name + "\ncountryCode: " + countryCode);
		if (mAddress != null) {
			// An empty country or country code keeps the stored value.
			if (!country.isEmpty()) {
				mAddress.setCountry(country);
			}
			if (!countryCode.isEmpty()) {
				mAddress.setCountry_code(countryCode);
			}
			// The stored name and coordinates are replaced only when the new name is non-empty and
			// different, and the fix either comes from the location service or the stored address
			// still has the 0,0 coordinates left by initAddressList. Otherwise a fix from
			// elsewhere does not replace the stored coordinates.
			if (!address_name.isEmpty() && !mAddress.getAddressName().equals(address_name)
					&& (isFromLocationService || (mAddress.getLatitude() == 0 && mAddress.getLongitude() == 0))) {
				// Save address
				mAddress.setAddressName(address_name);
				mAddress.setLatitude(lat);
				mAddress.setLongitude(lng);
				mAddress.setFromLocationService(isFromLocationService);
				mAddress.setUpdated(System.currentTimeMillis());
				if (!TextUtils.isEmpty(timezone)) mAddress.setTimezone(timezone);
				addressDao.update(mAddress);

				EventRecord eventRecord = new EventRecord(AppEvent.CURRENT_LOCATION_DATA_CHANGED);
				// The timestamp field carries the address id rather than a time, and so does every
				// other event this class posts.
				eventRecord.setTimestamp(mAddress.getId());
				EventBus.getDefault().post(eventRecord);
			} else {
				// Without a name change, the row is written only when both country and country
				// code are non-empty.
				if (!country.isEmpty() && !countryCode.isEmpty()) {
					addressDao.update(mAddress);
				}
			}
		} else {
			// There is no current row yet, so one is created with priority 1 and whatever values
			// arrived, even an empty name.
			mAddress = new Address();
			mAddress.setPriority(1);
			mAddress.setIsCurrentAddress(true);
			mAddress.setUpdated(System.currentTimeMillis());
			mAddress.setCreated(System.currentTimeMillis());
			mAddress.setAddressName(address_name);
			mAddress.setTimezone(timezone);
			mAddress.setLatitude(lat);
			mAddress.setLongitude(lng);
			mAddress.setFromLocationService(isFromLocationService);
			if (!country.isEmpty()) {
				mAddress.setCountry(country);
			}
			if (!countryCode.isEmpty()) {
				mAddress.setCountry_code(countryCode);
			}
			// The new row has no id, so save inserts it, and getId below returns the generated
			// key.
			addressDao.save(mAddress);

			EventRecord eventRecord = new EventRecord(AppEvent.ADDRESS_LIST_CHANGED);
			eventRecord.setTimestamp(mAddress.getId());
			EventBus.getDefault().post(eventRecord);
		}
	}

	public void updateWeatherData(long addressId, WeatherEntity weatherEntity) {
		if (session == null) return;
		Address address = getAddressById(addressId);
		if (address != null) {
			Logger.log("address: " + address.getAddressName());
			// The forecast and its child rows are written first, so the entity has an id before it
			// is linked to the address.
			saveWeatherEntity(addressId, weatherEntity);

			address.setWeatherEntity(weatherEntity);
			session.getAddressDao().update(address);

			EventRecord eventRecord = new EventRecord(AppEvent.WEATHER_DATA_CHANGED);
			eventRecord.setTimestamp(address.getId());
			EventBus.getDefault().post(eventRecord);
		}
	}

	public void enableCurrentLocation() {
		try {
			Logger.log("");
			AbstractDao<Address, Long> addressDao = session.getAddressDao();
			// Clears greenDAO's cached Address objects so the query returns rows as they are now
			// in the database rather than earlier in-memory instances.
			addressDao.detachAll();
			List<Address> list = addressDao.queryBuilder().where(AddressDao.Properties.IsCurrentAddress.eq(true)).build().list();
			// Unlike getCurrentAddress, this query does not filter on IsActive. That is what lets
			// a disabled current location be found and enabled again.
			Address currentAddress = (list != null && !list.isEmpty()) ? list.get(0) : null;
			if (currentAddress != null) {
				currentAddress.setIsActive(true);
				addressDao.update(currentAddress);
				EventRecord eventRecord = new EventRecord(AppEvent.ACTIVE_CURRENT_LOCATION);
				eventRecord.setTimestamp(currentAddress.getId());
				EventBus.getDefault().post(eventRecord);
			}
		} catch (Exception e) {
			Logger.log(e);
		}
	}

	public void initAddressList() {
		if (session == null) return;
		Address currentAddress = new Address();
		currentAddress.setPriority(1);
		currentAddress.setIsCurrentAddress(true);
		currentAddress.setUpdated(System.currentTimeMillis());
		currentAddress.setCreated(System.currentTimeMillis());
		currentAddress.setAddressName("");
		currentAddress.setLatitude(0D);
		currentAddress.setLongitude(0D);
		// Nothing checks for an existing current row first. The 0,0 coordinates are what
		// updateCurrentAddress later takes as "not yet located".
		session.getAddressDao().insert(currentAddress);

		EventRecord eventRecord = new EventRecord(AppEvent.ADDRESS_LIST_CHANGED);
		eventRecord.setTimestamp(currentAddress.getId());
		EventBus.getDefault().post(eventRecord);
	}

	public void disableCurrentLocation() {
		try {
			// getCurrentAddress returns only an active row, so disabling a location that is
			// already inactive posts no event.
			Address currentAddress = getCurrentAddress();
			if (currentAddress != null) {
				Logger.log("");
				currentAddress.setIsActive(false);
				AbstractDao<Address, Long> addressDao = session.getAddressDao();
				addressDao.detachAll();
				addressDao.update(currentAddress);

				EventRecord eventRecord = new EventRecord(AppEvent.DISABLE_CURRENT_LOCATION);
				eventRecord.setTimestamp(currentAddress.getId());
				EventBus.getDefault().post(eventRecord);
			}
		} catch (Exception e) {
			Logger.log(e);
		}
	}

	private void saveWeatherEntity(long addressId, WeatherEntity weatherEntity) {
		if (session == null) return;

		AbstractDao<WeatherEntity, Long> weatherEntityDao = session.getWeatherEntityDao();
		try {
			// Removes each earlier full forecast for this address and leaves the hourly-by-time
			// snapshots from saveHourlyWeather in place. A failure here is only printed, and the
			// new forecast is still saved.
			List<WeatherEntity> weatherEntities = weatherEntityDao.queryBuilder()
					.where(WeatherEntityDao.Properties.AddressId.eq(addressId),
							WeatherEntityDao.Properties.IsHourlyByTime.eq(false)).build().list();
			if (weatherEntities != null && !weatherEntities.isEmpty()) {
				for (WeatherEntity entity : weatherEntities) {
					deleteWeatherEntity(entity);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// First, save Currently data
		AbstractDao<Currently, Long> currentlyDao = session.getCurrentlyDao();
		Currently currently = weatherEntity.currently;
		// Each parent row is saved before its children so getId returns the key they point to. For
		// example, if hourly receives id 7, every DataHour is stamped with hourlyId 7 before
		// saveInTx.
		currentlyDao.save(currently);
		weatherEntity.setCurrently(currently);
		// Then, save Hourly data
		AbstractDao<Hourly, Long> hourlyDao = session.getHourlyDao();
		Hourly hourly = weatherEntity.hourly;
		hourlyDao.save(hourly);
		weatherEntity.setHourly(hourly);

		AbstractDao<DataHour, Long> dataHourDao = session.getDataHourDao();
		// currently, hourly, daily and their data lists are used without null checks. Only alerts
		// may be null.
		List<DataHour> dataHours = hourly.data;
		for (DataHour dataHour : dataHours) dataHour.setHourlyId(hourly.getId());
		dataHourDao.saveInTx(dataHours); // Save the hours linked to the Hourly record

		// Then, save Daily data
		AbstractDao<Daily, Long> dailyDao = session.getDailyDao();
		Daily daily = weatherEntity.daily;
		dailyDao.save(daily);
		weatherEntity.setDaily(daily);

		AbstractDao<DataDay, Long> dataDayDao = session.getDataDayDao();
		List<DataDay> dataDays = daily.data;
		for (DataDay dataDay : dataDays) dataDay.setDailyId(daily.getId());
		dataDayDao.saveInTx(dataDays); // Save the days linked to the Daily record

		// The entity is saved after its parts so it can store their ids, and before the alerts,
		// which need the entity's own id.
		weatherEntity.setUpdated(System.currentTimeMillis());
		weatherEntity.setAddressId(addressId);
		weatherEntityDao.save(weatherEntity);
		// Then, save Alert data linked to the weather entity
		List<Alert> alerts = weatherEntity.alerts;
		if (alerts != null) {
			for (int i = 0; i < alerts.size(); i++) {
				alerts.get(i).setWeatherEntityId(weatherEntity.getId());
			}
			AbstractDao<Alert, Long> alertDao = session.getAlertDao();
			alertDao.saveInTx(alerts);
		}
	}

	public void deleteWeatherEntity(WeatherEntity weatherEntity) {
		if (session == null || weatherEntity == null) return;

		AbstractDao<Currently, Long> currentlyDao = session.getCurrentlyDao();
		Currently currently = weatherEntity.getCurrently();
		if (currently != null) {
			currentlyDao.delete(currently);
		}

		AbstractDao<DataDay, Long> dataDayDao = session.getDataDayDao();
		Daily daily = weatherEntity.getDaily();
		if (daily != null) {
			List<DataDay> data = daily.getData();
			if (data != null && !data.isEmpty()) {
				// Day and hour rows are deleted before their Daily and Hourly parents, and the
				// weather entity row is removed last.
				dataDayDao.deleteInTx(data);
			}
			AbstractDao<Daily, Long> dailyDao = session.getDailyDao();
			dailyDao.delete(daily);
		}

		AbstractDao<DataHour, Long> dataHourDao = session.getDataHourDao();
		Hourly hourly = weatherEntity.getHourly();
		if (hourly != null) {
			List<DataHour> data = hourly.getData();
			if (data != null && !data.isEmpty()) {
				dataHourDao.deleteInTx(data);
			}
			AbstractDao<Hourly, Long> hourlyDao = session.getHourlyDao();
			hourlyDao.delete(hourly);
		}

		List<Alert> alerts = weatherEntity.getAlerts();
		if (alerts != null) {
			AbstractDao<Alert, Long> alertDao = session.getAlertDao();
			alertDao.deleteInTx(alerts);
		}
		AbstractDao<WeatherEntity, Long> weatherEntityDao = session.getWeatherEntityDao();
		weatherEntityDao.delete(weatherEntity);
	}

	public void saveSearchAddress(SearchAddress searchAddress, List<SearchAddressEntity> searchAddressEntities) {
		if (session != null) {
			try {
				// The parent is saved first so its generated id can be stamped on each entity.
				// There is no transaction, so a failure partway keeps the rows already saved and
				// is only logged.
				session.getSearchAddressDao().save(searchAddress);
				if (searchAddressEntities != null && !searchAddressEntities.isEmpty()) {
					AbstractDao<SearchAddressEntity, Long> searchAddressEntityDao = session.getSearchAddressEntityDao();
					for (SearchAddressEntity searchAddressEntity : searchAddressEntities) {
						searchAddressEntity.setSearchAddressId(searchAddress.getId());
						searchAddressEntityDao.save(searchAddressEntity);
					}
				}
			} catch (Exception e) {
				Logger.log(e);
			}
		}
	}

	public void saveAddress(Address address) {
		if (session == null) return;
		AbstractDao<Address, Long> addressDao = session.getAddressDao();
		// If a row with the same name already exists, the call does nothing. A new address is
		// inserted and also marks as selected the famous city at exactly the same coordinates.
		Address mAddress = getAddressByName(address.getAddressName());
		if (mAddress == null) {
			address.setCreated(System.currentTimeMillis());
			addressDao.insert(address);
			selectFamousCity(address.getLatitude(), address.getLongitude());

			EventRecord eventRecord = new EventRecord(AppEvent.ADDRESS_LIST_CHANGED);
			eventRecord.setTimestamp(address.getId());
			EventBus.getDefault().post(eventRecord);
		}
	}

	public void deleteAddress(Address address) {
		if (session == null) return;
		session.getAddressDao().delete(address);
		// Clears the selected flag that saveAddress set on the famous city at these coordinates.
		deselectFamousCity(address.getLatitude(), address.getLongitude());

		EventRecord eventRecord = new EventRecord(AppEvent.DELETE_ADDRESS);
		eventRecord.setTimestamp(address.getId());
		EventBus.getDefault().post(eventRecord);
	}

	public void deselectFamousCity(double lat, double lng) {
		if (session == null) return;
		AbstractDao<FamousCity, Long> famousCityDao = session.getFamousCityDao();
		FamousCity famousCity = famousCityDao.queryBuilder()
				.where(FamousCityDao.Properties.Latitude.eq(lat), FamousCityDao.Properties.Longitude.eq(lng))
				.build().unique();
		if (famousCity != null) {
			famousCity.setSelected(false);
			famousCityDao.update(famousCity);
		}
	}

	public void selectFamousCity(double lat, double lng) {
		if (session == null) return;
		AbstractDao<FamousCity, Long> famousCityDao = session.getFamousCityDao();
		FamousCity famousCity = famousCityDao.queryBuilder()
				.where(FamousCityDao.Properties.Latitude.eq(lat), FamousCityDao.Properties.Longitude.eq(lng))
				.build().unique();
		if (famousCity != null) {
			famousCity.setSelected(true);
			famousCityDao.update(famousCity);
		}
	}

	public void saveGeoPlace(GeoPlace geoPlace) {
		if (session != null) {
			session.getGeoPlaceDao().save(geoPlace);
		}
	}

	public Address getAddressByName(String address_name) {
		if (session == null) return null;
		AbstractDao<Address, Long> addressDao = session.getAddressDao();
		addressDao.detachAll();
		// unique returns null when no row has this name and throws when more than one does.
		return addressDao.queryBuilder().where(AddressDao.Properties.AddressName.eq(address_name)).build().unique();
	}

	public Address getAddressById(long addressId) {
		try {
			AbstractDao<Address, Long> addressDao = session.getAddressDao();
			addressDao.detachAll();
			// load returns null for an unknown id. A null session throws inside the try and also
			// ends in null.
			return addressDao.load(addressId);
		} catch (Exception e) {
			Logger.log(e);
		}
		return null;
	}

	public SearchAddress findSearchAddress(String _query) {
		AbstractDao<SearchAddress, Long> searchAddressDao = session.getSearchAddressDao();
		try {
			// Substring match on the lower-cased query, and the first row returned wins when
			// several keys contain it. A null session throws before the try.
			List<SearchAddress> searchAddressList = searchAddressDao.queryBuilder()
					.where(SearchAddressDao.Properties.Key.like("%" + _query.toLowerCase() + "%"))
					.build().list();
			return (searchAddressList != null && !searchAddressList.isEmpty()) ? searchAddressList.get(0) : null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public boolean hasSearchAddress(String _query) {
		if (session != null) {
			AbstractDao<SearchAddress, Long> searchAddressDao = session.getSearchAddressDao();
			try {
				// Exact key match here, unlike the substring match in findSearchAddress.
				return searchAddressDao.queryBuilder()
						.where(SearchAddressDao.Properties.Key.eq(_query))
						.build().unique() != null;
			} catch (Exception e) {
				Logger.log(e);
			}
		}
		// Reached when there is no session or the query threw, for example because unique found
		// repeated keys. In both cases the result is true.
		return true;
	}

	public List<Address> getAddressList() {
		if (session == null) return new ArrayList<>();
		try {
			AbstractDao<Address, Long> addressDao = session.getAddressDao();
			addressDao.detachAll();
			// Active, non-ad addresses including the current location, ordered by ascending
			// priority value.
			List<Address> addresses = addressDao.queryBuilder()
					.where(AddressDao.Properties.IsAds.eq(false), AddressDao.Properties.IsActive.eq(true))
					.orderAsc(AddressDao.Properties.Priority)
					.build().list();
			return addresses != null ? addresses : new ArrayList<>();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ArrayList<>();
	}

	/**
	 * Same filter as getAddressList but without the current address, ordered by creation time
	 * instead of priority. Query failures are not caught here.
	 */
	public List<Address> getFreshAddressList() {
		if (session == null) return new ArrayList<>();
		AbstractDao<Address, Long> addressDao = session.getAddressDao();
		addressDao.detachAll();
		List<Address> addresses = addressDao.queryBuilder()
				.where(AddressDao.Properties.IsCurrentAddress.eq(false), AddressDao.Properties.IsAds.eq(false),
						AddressDao.Properties.IsActive.eq(true))
				.orderAsc(AddressDao.Properties.Created).build().list();
		return addresses != null ? addresses : new ArrayList<>();
	}

	public Address getCurrentAddress() {
		try {
			AbstractDao<Address, Long> addressDao = session.getAddressDao();
			// Only a current row that is also active is returned. A null session throws inside the
			// try and gives null.
			List<Address> list = addressDao.queryBuilder()
					.where(AddressDao.Properties.IsCurrentAddress.eq(true),
							AddressDao.Properties.IsActive.eq(true)).build().list();
			return (list != null && !list.isEmpty()) ? list.get(0) : null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public List<FamousCity> getFamousCities() {
		if (session == null) return new ArrayList<>();
		// Unlike the search methods, this returns every famous city, sorted by name.
		return session.getFamousCityDao().queryBuilder().orderAsc(FamousCityDao.Properties.Address_name).list();
	}

	public List<LocalCity> getLocalCities() {
		if (session == null) return new ArrayList<>();
		return session.getLocalCityDao().queryBuilder().list();
	}

	public GeoPlace findGeoPlace(String lat, String lng) {
		if (session != null) {
			// The coordinates are given as strings and matched by equality, and the first matching
			// place is returned.
			List<GeoPlace> list = session.getGeoPlaceDao().queryBuilder()
					.where(GeoPlaceDao.Properties.Latitude.eq(lat),
							GeoPlaceDao.Properties.Longitude.eq(lng))
					.build().list();
			return list != null && !list.isEmpty() ? list.get(0) : null;
		}
		return null;
	}

	public WeatherEntity getWeatherByAddressId(long addressId) {
		final Address address = getAddressById(addressId);
		// Loads the address fresh through getAddressById and returns whatever weather entity is
		// linked to it, or null if the address is missing.
		return (address != null) ? address.getWeatherEntity() : null;
	}

	/**
	 * Unlike saveWeatherEntity, nothing earlier is deleted, so each call adds a new entity, and no
	 * daily or alert data is saved. TimeHourlyByTime is not set here, yet getWeatherEntity(long, long)
	 * matches on it, so it must already be set for the entity to be found later.
	 */
	public void saveHourlyWeather(long addressID, WeatherEntity weatherEntity) {
		if (session == null) return;

		AbstractDao<WeatherEntity, Long> weatherEntityDao = session.getWeatherEntityDao();

		// First, save Currently data
		AbstractDao<Currently, Long> currentlyDao = session.getCurrentlyDao();
		Currently currently = weatherEntity.currently;
		currentlyDao.save(currently);
		weatherEntity.setCurrently(currently);
		// Then, save Hourly data
		AbstractDao<Hourly, Long> hourlyDao = session.getHourlyDao();
		Hourly hourly = weatherEntity.hourly;
		hourlyDao.save(hourly);
		weatherEntity.setHourly(hourly);

		AbstractDao<DataHour, Long> dataHourDao = session.getDataHourDao();
		List<DataHour> dataHours = hourly.data;
		for (DataHour dataHour : dataHours) dataHour.setHourlyId(hourly.getId());
		dataHourDao.saveInTx(dataHours); // Save the hours linked to the Hourly record

		// This flag keeps the snapshot out of the deletion in saveWeatherEntity and makes it
		// visible to getWeatherEntity.
		weatherEntity.setIsHourlyByTime(true);
		weatherEntity.setAddressId(addressID);
		weatherEntityDao.save(weatherEntity);

		EventRecord eventRecord = new EventRecord(AppEvent.WEATHER_HOURLY_BY_TIME_DATA_CHANGED);
		eventRecord.setTimestamp(addressID);
		EventBus.getDefault().post(eventRecord);
	}

	public WeatherEntity getWeatherEntity(long addressID, long time) {
		if (session != null) {
			List<WeatherEntity> list = session.getWeatherEntityDao().queryBuilder()
					.where(WeatherEntityDao.Properties.IsHourlyByTime.eq(true),
							WeatherEntityDao.Properties.AddressId.eq(addressID),
							WeatherEntityDao.Properties.TimeHourlyByTime.eq(time))
					.build().list();
			// If several snapshots share the same address and time, the first one returned by the
			// query is used.
			return list != null && !list.isEmpty() ? list.get(0) : null;
		}
		return null;
	}
}
