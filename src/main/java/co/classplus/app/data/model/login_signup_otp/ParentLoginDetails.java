/*
 * Parent variant that parseUserDetails picks for the PARENT role; parentId and children come from
 * top-level keys of the reply's data object, beside user, not from inside the user entry.
 */
package co.classplus.app.data.model.login_signup_otp;

import co.classplus.app.data.model.base.StudentBaseModel;
import java.util.ArrayList;

/** Login details of a parent, with the parent's children. */
public class ParentLoginDetails extends UserLoginDetails {

    private int parentId;
    private ArrayList<StudentBaseModel> children;

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public ArrayList<StudentBaseModel> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<StudentBaseModel> children) {
        this.children = children;
    }
}
