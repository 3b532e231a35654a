/*
 * Student variant that parseUserDetails picks for the STUDENT role; studentId and parents are read
 * from top-level keys of the reply's data object, next to user and organizationDetails.
 */
package co.classplus.app.data.model.login_signup_otp;

import co.classplus.app.data.model.base.UserBaseModel;
import java.util.ArrayList;

/** Login details of a student, with the student's parents. */
public class StudentLoginDetails extends UserLoginDetails {

    private int studentId;
    private ArrayList<UserBaseModel> parents;

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public ArrayList<UserBaseModel> getParents() {
        return parents;
    }

    public void setParents(ArrayList<UserBaseModel> parents) {
        this.parents = parents;
    }
}
