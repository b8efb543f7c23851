package com.selrelia.home;

/**
 * One entry of the checkbox dialog list: its text and whether it is ticked.
 */
public class DropdownSelection {

	private String value;
	private boolean selected;

	public DropdownSelection(String value, boolean selected) {
		this.value = value;
		this.selected = selected;
	}

	public String getValue() {
		return value;
	}

	public boolean isSelected() {
		return selected;
	}
}
