package com.velderel.buildinglife.bean;

import java.text.Collator;
import java.util.Locale;

/**
 * A phone-book entry. Sorted by name in Chinese collation order (pinyin), then by number.
 */
public class MobileContacts implements Comparable<MobileContacts> {
	private static final Collator COLLATOR = Collator.getInstance(Locale.CHINA);

	public String name;
	public String mobile;

	public MobileContacts(String name, String mobile) {
		this.name = name;
		this.mobile = mobile;
	}

	@Override
	public int compareTo(MobileContacts another) {
		int result = COLLATOR.compare(name, another.name);
		return result != 0 ? result : mobile.compareTo(another.mobile);
	}
}
