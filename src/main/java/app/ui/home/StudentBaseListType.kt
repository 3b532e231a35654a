/*
 * Gson type token that keeps the ArrayList<StudentBaseModel> type for parsing.
 */
package app.ui.home

import co.classplus.app.data.model.base.StudentBaseModel
import com.google.gson.reflect.TypeToken
import java.util.ArrayList

class StudentBaseListType : TypeToken<ArrayList<StudentBaseModel>>()
