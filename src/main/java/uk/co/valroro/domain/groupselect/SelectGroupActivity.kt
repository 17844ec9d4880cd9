/*
 * Lists the cached account's accessible groups and hands the chosen one back to the caller. A tap
 * on a row records the group and goes through onBackPressed, which returns it under GROUP_OBJECT
 * with RESULT_OK. Backing out with nothing selected uses the default back behaviour.
 */
package uk.co.valroro.domain.groupselect

import app.groups.select.SelectGroupAdapter
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.activity.base.BaseActionBarActivity
import uk.co.valroro.disciple.core.kernel.model.entity.Group
import uk.co.valroro.domain.kernel.injection.Injector
import app.list.EndlessList
import uk.co.valroro.omd.R
import app.mediaplayer.tabs.ActionBarSettings

class SelectGroupActivity : BaseActionBarActivity() {

    private var adapter: SelectGroupAdapter? = null
    private var selectedGroup: Group? = null

    // Returns the chosen group to the caller when one is selected
    override fun onBackPressed() {
        if (selectedGroup != null) {
            val bundle = Bundle()
            // The launching intent is reused as the result, so its original extras go back along
            // with the group.
            bundle.putParcelable(GROUP_OBJECT, selectedGroup)
            intent.putExtras(bundle)
            setResult(Activity.RESULT_OK, intent)
            finish()
        } else {
            super.onBackPressed()
        }
        // Runs on both branches, so every exit from this screen slides down.
        overridePendingTransition(R.anim.blank, R.anim.slide_out_down)
    }

    companion object {
        const val GROUP_OBJECT = "GROUP"

        /**
         * Packs a group under the same key that onBackPressed uses, so code reading the result can
         * look it up with GROUP_OBJECT.
         */
        fun createResultBundle(group: Group): Bundle {
            val bundle = Bundle()
            bundle.putParcelable(GROUP_OBJECT, group)
            return bundle
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Injector.component(this).inject(this)

        setContentView(R.layout.activity_main)

        val container = findViewById<FrameLayout>(R.id.container)

        // Attaches the list layout inside the container with attachToRoot true; recycler_view can
        // only be found after this call.
        LayoutInflater.from(this).inflate(R.layout.activity_select_group, container, true)

        // Throws if the activity is started without extras, while a missing GROUP entry only
        // leaves no group preselected.
        selectedGroup = intent.extras!!.getParcelable(GROUP_OBJECT)


        adapter = SelectGroupAdapter(::elementClicked)
        adapter?.setSelectedGroup(selectedGroup)

        val rv = findViewById<RecyclerView>(R.id.recycler_view)
        rv.layoutManager = LinearLayoutManager(this)

        rv.adapter = adapter

        val account = accountRepository.getCachedAccount()
        // Throws when no account is cached.
        val filteredAccessibleGroups = account!!.filteredAccessibleGroups
        val someList = filteredAccessibleGroups.toMutableList()

        adapter?.update(EndlessList.Ready(someList))
        setActionBarSettings(ActionBarSettings.withTitle("SELECT GROUP"))
    }

    private fun elementClicked(group: Group, position: Int) {
        selectedGroup = group
        adapter?.setSelectedGroup(selectedGroup)
        adapter?.notifyDataSetChanged()
        // selectedGroup is now non-null, so this always takes the result branch and closes the
        // screen; position is not used.
        onBackPressed()
    }
}
