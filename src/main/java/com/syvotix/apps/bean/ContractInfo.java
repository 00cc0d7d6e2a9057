/*
 * Holds a contact record of name, phone, email, app list and group. Equality is decided by the
 * phone alone.
 */
package com.syvotix.apps.bean;

public class ContractInfo {
    /**
     * Phone : 磷酸
     * Email : 0
     * All_App : 多功课表,校历课表,考试安排,成绩查询,成绩查询
     * Group : 00000000
     */

    private String Name;
    private String Phone;
    private String Email;
    private String All_App;
    private String Group;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getAll_App() {
        return All_App;
    }

    public void setAll_App(String all_App) {
        All_App = all_App;
    }

    public String getGroup() {
        return Group;
    }

    public void setGroup(String group) {
        Group = group;
    }

    /**
     * Two records are equal when their phones match; two null phones also match.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ContractInfo) {
            ContractInfo contractInfo = (ContractInfo) obj;
            // Name, Email, All_App and Group are ignored here. So two records with phone 123 and
            // different names compare equal.
            return this.getPhone() == null ? contractInfo.getPhone() == null
                    : this.getPhone().equals(contractInfo.getPhone());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A constant value keeps equal records on equal hash codes, as equals requires. It also
        // places every instance in the same HashMap or HashSet bucket.
        return 200;
    }
}
