/*
 * Holder for one affiliated club member row: membership number, name, a date string and a
 * PwType/PwValue pair, plus phone and email. Fields are package-private with plain copying
 * accessors. Phone and email start as "" while the other five start as null, so only those two can
 * be used as strings before a setter runs.
 */
package prirenia.apps.Class;

public class AffiliatedClubsGetSet {
    String membershipno;
    String membername;
    String dob_anniversary_date;
    String PwType;
    String PwValue;
    String Phone="";
    String Email = "";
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

    public void setPhone(String phone) {
        Phone = phone;
    }
    public String getPhone() {
        return Phone;
    }

    public void setEmail(String email) {
        Email = email;
    }
    public String getEmail() {
        return Email;
    }
}
