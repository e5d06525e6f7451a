/*
 * Holder for one member row with the same five fields as AffiliatedClubsGetSet (membership number,
 * name, date string, PwType and PwValue) but no phone or email. Every field is package-private and
 * null until its setter runs; the accessors only copy values in and out.
 */
package prirenia.apps.Class;

public class BirthdayGetSet {
    String membershipno;
    String membername;
    String dob_anniversary_date;
    String PwType;
    String PwValue;

    public String getmembershipno() {
        return membershipno;
    }

    public void setmembershipno(String membershipno) {
        this.membershipno = membershipno;
    }

    public String getmembername() {
        return membername;
    }

    public void setmembername(String membername) {
        this.membername = membername;
    }

    public String getdobAnniversaryDate() {
        return dob_anniversary_date;
    }

    public void setdobAnniversaryDate(String dob_anniversary_date) {
        this.dob_anniversary_date = dob_anniversary_date;
    }

    public String getPwType() {
        return PwType;
    }

    public void setPwType(String PwType) {
        this.PwType = PwType;
    }
    public String getPwValue() {
        return PwValue;
    }

    public void setPwValue(String PwValue) {
        this.PwValue = PwValue;
    }
}
