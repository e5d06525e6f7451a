/*
 * Holds one row of loosely typed string values in numbered slots, plus a boolean selection flag.
 * Each slot is an independent field with its own getter and setter. A getter returns exactly the
 * reference the last setter stored, with no trimming, conversion or null check. The numbered slots
 * run 0 to 32 and 42 to 49, with one extra slot named _item0_ii, and there are no slots 33 to 41.
 * FragmentAffiliated_Clubs reads slots 0 to 6 of the objects its database helper returns and
 * copies them into club objects.
 */
package prirenia.apps.Class;

/**
 * No constructor is declared, so the default one leaves every slot at its field initializer; rows
 * are filled only through the setters, one call per slot.
 */
public class commonDatabaseHelper {

	/**
	 * Returns "" until setItem0 runs, because this slot has an initial value; after that it
	 * returns whatever was passed, null included.
	 */
	public String getItem0() {
		return _item0;
	}

	public void setItem0(String _item0) {
		this._item0 = _item0;
	}

	public String getItem1() {
		return _item1;
	}

	public void setItem1(String _item1) {
		this._item1 = _item1;
	}

	/**
	 * Unlike slots 0 and 1, this slot has no initializer, so it returns null until setItem2 is
	 * called.
	 */
	public String getItem2() {
		return _item2;
	}

	public void setItem2(String _item2) {
		this._item2 = _item2;
	}

	public String getItem3() {
		return _item3;
	}

	public void setItem3(String _item3) {
		this._item3 = _item3;
	}

	public String getItem4() {
		return _item4;
	}

	public void setItem4(String _item4) {
		this._item4 = _item4;
	}

	public String getItem5() {
		return _item5;
	}

	public void setItem5(String _item5) {
		this._item5 = _item5;
	}

	public String getItem6() {
		return _item6;
	}

	public void setItem6(String _item6) {
		this._item6 = _item6;
	}

	public String getItem7() {
		return _item7;
	}

	public void setItem7(String _item7) {
		this._item7 = _item7;
	}

	public String getItem8() {
		return _item8;
	}

	public void setItem8(String _item8) {
		this._item8 = _item8;
	}

	public String getItem9() {
		return _item9;
	}

	public void setItem9(String _item9) {
		this._item9 = _item9;
	}

	public String getItem10() {
		return _item10;
	}

	public void setItem10(String _item10) {
		this._item10 = _item10;
	}

	public String getItem11() {
		return _item11;
	}

	public void setItem11(String _item11) {
		this._item11 = _item11;
	}

	/**
	 * Of the getters for slots 12 to 29, only slot 26 starts as ""; the rest return null unless
	 * their setter has run.
	 */
	public String getItem12() {
		return _item12;
	}

	public String getItem13() {
		return _item13;
	}

	public String getItem14() {
		return _item14;
	}

	public String getItem15() {
		return _item15;
	}

	public String getItem16() {
		return _item16;
	}

	public String getItem17() {
		return _item17;
	}

	public String getItem18() {
		return _item18;
	}

	public String getItem19() {
		return _item19;
	}

	public String getItem20() {
		return _item20;
	}

	public String getItem21() {
		return _item21;
	}

	public String getItem22() {
		return _item22;
	}

	public String getItem23() {
		return _item23;
	}

	public String getItem24() {
		return _item24;
	}

	public String getItem25() {
		return _item25;
	}

	public String getItem26() {
		return _item26;
	}

	public String getItem27() {
		return _item27;
	}

	public String getItem28() {
		return _item28;
	}

	public String getItem29() {
		return _item29;
	}
	public String getItem30() {
		return _item30;
	}
	public String getItem31() {
		return _item31;
	}
	public String getItem32() {
		return _item32;
	}
	/**
	 * Reads the extra slot that sits outside the numbered sequence; it starts as "" and is written
	 * only by setItem0_ii.
	 */
	public String getItem0_ii() {
		return _item0_ii;
	}

	/**
	 * Setters from here on accept any value, null and empty strings included, and store it
	 * unchanged; nothing ties one slot to another, so callers must fill every slot they later
	 * read.
	 */
	public void setItem12(String _item) {
		this._item12 = _item;
	}

	public void setItem13(String _item) {
		this._item13 = _item;
	}

	public void setItem14(String _item) {
		this._item14 = _item;
	}

	public void setItem15(String _item) {
		this._item15 = _item;
	}

	public void setItem16(String _item) {
		this._item16 = _item;
	}

	public void setItem17(String _item) {
		this._item17 = _item;
	}

	public void setItem18(String _item) {
		this._item18 = _item;
	}

	public void setItem19(String _item) {
		this._item19 = _item;
	}
	public void setItem20(String _item) {
		this._item20 = _item;
	}

	public void setItem21(String _item) {
		this._item21 = _item;
	}

	public void setItem22(String _item) {
		this._item22 = _item;
	}

	public void setItem23(String _item) {
		this._item23 = _item;
	}

	public void setItem24(String _item) {
		this._item24 = _item;
	}

	public void setItem25(String _item) {
		this._item25 = _item;
	}

	public void setItem26(String _item) {
		this._item26 = _item;
	}
	public void setItem27(String _item) {
		this._item27 = _item;
	}

	public void setItem28(String _item) {
		this._item28 = _item;
	}

	public void setItem29(String _item) {
		this._item29 = _item;
	}
	public void setItem30(String _item) {
		this._item30 = _item;
	}
	public void setItem31(String _item) {
		this._item31 = _item;
	}
	public void setItem32(String _item) {
		this._item32 = _item;
	}
	public void setItem0_ii(String _item) {
		this._item0_ii = _item;
	}
	/**
	 * Returns false for a new object, because the field starts false and only setSelected changes
	 * it.
	 */
	public boolean getSelected() {
		return Selected;
	}

	public void setSelected(boolean selected) {
		Selected = selected;
	}

	/**
	 * Only _item0, _item1, _item0_ii, _item26 and _item30 to _item32 start as "". Every other slot
	 * here starts as null until its setter runs, so callers must null-check before calling string
	 * methods on it.
	 */
	String _item0 = "", _item1 = "", _item0_ii = "", _item2, _item3, _item4, _item5, _item6, _item7, _item8, _item9,
			_item10, _item11, _item12, _item13, _item14, _item15, _item16, _item17, _item18, _item19, _item20,
			_item21, _item22, _item23, _item24, _item25, _item26 = "", _item27, _item28, _item29 ,_item30 = "",_item31 = "",_item32 = "";

	/**
	 * Slots 42 to 49 all start as "", so their getters return an empty string rather than null
	 * until a setter stores something else.
	 */
	String _item42 = "", _item43 = "", _item44 = "",_item45 = "",_item46 = "",_item47 = "",_item48 = "",_item49 = "";

	boolean Selected = false;

	/**
	 * Slot 46's setter and getter come before slot 45's; the order has no effect because each pair
	 * touches only its own field.
	 */
	public void setItem42(String _item) {
		this._item42 = _item;
	}
	public String getItem42() {
		return _item42;
	}
	public void setItem43(String _item) {
		this._item43 = _item;
	}
	public String getItem43() {
		return _item43;
	}
	public void setItem44(String _item) {
		this._item44 = _item;
	}
	public String getItem44() {
		return _item44;
	}
	public void setItem46(String _item) {
		this._item46 = _item;
	}
	public String getItem46() {
		return _item46;
	}
	public void setItem45(String _item) {
		this._item45 = _item;
	}
	public String getItem45() {
		return _item45;
	}
	public void setItem47(String _item) {
		this._item47 = _item;
	}
	public String getItem47() {
		return _item47;
	}

	public void setItem48(String _item) {
		this._item48 = _item;
	}
	public String getItem48() {
		return _item48;
	}

	public void setItem49(String _item) {
		this._item49 = _item;
	}
	public String getItem49() {
		return _item49;
	}

}
