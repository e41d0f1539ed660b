/*
 * Stores a list of PhoneInfo in one greenDAO string column. Writing turns each element into Gson
 * JSON followed by the &&& separator. Reading splits on that separator and parses each non-empty
 * piece back.
 */
package com.allanex.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.allanex.been.PhoneInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class PhoneInfoListConverter implements PropertyConverter<List<PhoneInfo>, String> {

	@Override
	public List<PhoneInfo> convertToEntityProperty(String databaseValue) {
		// Null maps to null both ways; an empty list is stored as an empty string, which splits to
		// one empty piece and reads back as an empty list.
		if (databaseValue == null) {
			return null;
		} else {
			// Two items are stored as "{…}&&&{…}&&&"; split drops the trailing empty piece, and
			// the isEmpty check skips any other.
			List<String> list = Arrays.asList(databaseValue.split("&&&"));
			List<PhoneInfo> phoneList = new ArrayList<>();
			Type infoType = new TypeToken<PhoneInfo>() {
			}.getType();
			for (String info : list) {
				if (!info.isEmpty()) phoneList.add(new Gson().fromJson(info, infoType));
			}
			return phoneList;
		}
	}

	@Override
	public String convertToDatabaseValue(List<PhoneInfo> entityProperty) {
		if (entityProperty == null) {
			return null;
		} else {
			StringBuilder sb = new StringBuilder();
			for (PhoneInfo phoneInfo : entityProperty) {
				String info = new Gson().toJson(phoneInfo);
				sb.append(info);
				// The separator follows every element, including the last, which the reader
				// tolerates.
				sb.append("&&&");
			}
			return sb.toString();
		}
	}
}
