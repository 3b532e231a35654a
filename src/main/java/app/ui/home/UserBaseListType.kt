/*
 * Gson type token that keeps the ArrayList<UserBaseModel> type for parsing.
 */
package app.ui.home

import co.classplus.app.data.model.base.UserBaseModel
import com.google.gson.reflect.TypeToken
import java.util.ArrayList

class UserBaseListType : TypeToken<ArrayList<UserBaseModel>>()
