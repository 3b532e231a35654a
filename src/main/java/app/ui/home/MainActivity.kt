package app.ui.home

import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.ui.base.BaseActivity
import app.ui.base.Resource
import co.classplus.app.R
import javax.inject.Inject

/**
 * The home screen: for a signed-in user it loads the user and the organization and shows their names.
 */
class MainActivity : BaseActivity() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    lateinit var viewModel: MainViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        screenComponent.inject(this)
        viewModel = ViewModelProvider(this, viewModelFactory).get(MainViewModel::class.java)

        val orgName = findViewById<TextView>(R.id.tv_org_name)
        val userName = findViewById<TextView>(R.id.tv_user_name)
        viewModel.getOrgDetailsLiveData().observe(this) { resource ->
            if (resource.status == Resource.Status.SUCCESS) {
                orgName.text = resource.data?.orgDetailsData?.organizationDetails?.orgName
            }
        }
        viewModel.getUserLoginDetailsLiveData().observe(this) { event ->
            event.getContentIfNotHandled()?.let { userName.text = it.user.name }
        }
        if (viewModel.isLoggedIn()) {
            viewModel.fetchUserDetails()
        }
    }
}
