/*
 * Shows the logged-in account's profile as a wall of posts, with a header for the account and its
 * custom fields, on top of BaseWallFragment. The view model loads the account, custom fields and
 * posts, and onViewCreated pushes each of its three streams into the AccountListAdapter. Header
 * taps reach headerSelected, which can open account editing, the account screen or the avatar
 * picker. A cropped avatar comes back through onActivityResult and goes to uploadAvatar, which
 * shows a loader and progress and sends failures to handleError. onResume starts the view model
 * and refreshes, and onPause stops it.
 */
package uk.co.valroro.domain.account

import app.account.register.AvatarImagePicker as ImageUploadHelper
import app.account.register.PostAdapter as AccountListAdapter
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import uk.co.valroro.activity.MainActivity
import uk.co.valroro.api.service.ConfigurationServiceUncached
import uk.co.valroro.application.DiscipleApplication
import either.toBasicError
import uk.co.valroro.disciple.core.kernel.model.entity.CustomUserField
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.repository.account.model.entity.Account
import app.posts.repository.PageListener
import uk.co.valroro.disciple.core.repository.posts.PostsRepository
import uk.co.valroro.disciple.core.repository.posts.model.value.UploadMediaFile
import uk.co.valroro.disciple.core.repository.posts.model.value.UploadMediaFileType
import uk.co.valroro.domain.kernel.provider.VMProvider
import uk.co.valroro.domain.kernel.viewmodel.ViewModelFactory
import uk.co.valroro.domain.posts.PostsListAdapter
import uk.co.valroro.domain.wall.BaseWallFragment
import app.helpers.AppNavigator
import app.helpers.PermissionHelper
import app.net.NetworkChecker
import uk.co.valroro.omd.R
import uk.co.valroro.theme.style.currentTheme
import app.mediaplayer.ui.SnackbarHelper
import app.mediaplayer.tabs.ActionBarSettings
import app.mediaplayer.tabs.RequestCode

class AccountFragment : BaseWallFragment(), VMProvider<AccountActivityVM> {
    @Inject
    lateinit var postsRepository: PostsRepository
    @Inject
    lateinit var configurationServiceUncached: ConfigurationServiceUncached
    lateinit var imageUploadHelper: ImageUploadHelper
    lateinit var loader: RelativeLayout
    lateinit var progressBar: CircleProgressBar

    /**
     * Built once on first access through the factory. The factory force-unwraps the cached
     * account, so reaching viewModel with no cached account throws a NullPointerException.
     */
    private val viewModel: AccountActivityVM by lazy {
        ViewModelProviders.of(this, ViewModelFactory {
            val id = accountRepository.getCachedAccount()!!.id.toLong()
            AccountActivityVM(accountRepository, postsRepository, id, currentTheme.getAttrId("post_text"))
        }).get(AccountActivityVM::class.java)
    }

    /**
     * Injection runs in the constructor, so the injected repositories are set before any lifecycle
     * method or the lazy factory reads them.
     */
    init {
        DiscipleApplication.component.inject(this)
    }

    /**
     * The title is the cached account's display name. The back arrow shows unless the host is
     * MainActivity with an empty back stack, so a root tab with 0 entries gets no arrow.
     */
    override fun getActionBarSettings(): ActionBarSettings? {
        return ActionBarSettings.factory.createTitleWithBack(
            accountRepository.getCachedAccount()!!.displayName.toString(),
            this.activity !is MainActivity || (this.activity as MainActivity).getBackstackEntryCount() > 0)
    }

    /**
     * Post, mention, hashtag and vote taps go to the shared handlers. Header actions go to
     * headerSelected, social icons go to socialIconSelected, and icon URLs come from the latest
     * uncached configuration.
     */
    override fun getPostsAdapter(): PostsListAdapter = AccountListAdapter(::postSelected, postClickListener::onMentionClicked, postClickListener::onHashtagClicked, postClickListener::onVoteClicked,
        { actionId: Int, account: Account, customFields: ArrayList<CustomUserField> ->
            headerSelected(actionId, account, customFields)
        },
        { account: Account, url: String ->
            socialIconSelected(account, url)
        },
        configurationServiceUncached.latestConfiguration.urlIcons)

    /**
     * Opens the tapped URL in the in-app web view. The flags and the empty string are passed to
     * navigateToWebView as they stand.
     */
    private fun socialIconSelected(account: Account, url: String) {
        AppNavigator(requireActivity()).navigateToWebView(url, false, false, false, false, false, "", true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These lateinit views and the helper are set here, so uploadAvatar and handleError must
        // not run before onViewCreated.
        imageUploadHelper = ImageUploadHelper(requireActivity())
        loader = view.findViewById<RelativeLayout>(R.id.loader)
        progressBar = view.findViewById(R.id.progress_bar)
        // Every emission stops the refresh spinner, even a null one. Only non-null lists reach the
        // adapter.
        viewModel.postsStream.observe(viewLifecycleOwner, Observer {
            setRefreshing(false)
            it?.let { this.postsAdapter.update(it) }
        })
        viewModel.accountStream.observe(viewLifecycleOwner, Observer { account ->
            account?.customUserValues?.let {
                it.map { it }
            }
            // These casts rely on getPostsAdapter returning an AccountListAdapter. Any other
            // adapter type would throw ClassCastException.
            account?.let {
                (postsAdapter as AccountListAdapter).setAccount(account)
            }
        })
        viewModel.customFieldsStream.observe(viewLifecycleOwner, Observer { customFields ->
            customFields?.let {
                (postsAdapter as AccountListAdapter).setCustomFields(customFields)
            }
        })
    }

    override fun getLayoutId() = R.layout.account_layout

    override fun getVM() = viewModel

    override fun onResume() {
        super.onResume()
        // start runs before refresh on every resume, and stop in onPause pairs with it.
        viewModel.start()
        refresh()
    }

    override fun onPause() {
        super.onPause()
        viewModel.stop()
    }

    /**
     * After the base refresh, the account, custom fields and posts are each reloaded by their own
     * view model call.
     */
    override fun refresh() {
        super.refresh()
        this.viewModel.refreshAccount()
        this.viewModel.loadCustomFields()
        this.viewModel.loadPosts()
    }

    override fun nextPage() {
        super.nextPage()
        // Returns early while the adapter reports a page already loading, so fast scrolling does
        // not request the next page twice.
        if (postsAdapter.isLoadingNextPage()) return
        viewModel.loadNextPage()
    }

    private fun headerSelected(actionId: Int, account: Account, customFields: ArrayList<CustomUserField>) {
        val loggedAccount = accountRepository.getCachedAccount()
        // Action 1 opens editing only when a network is connected and does nothing when offline.
        // Action 2 passes the logged-in id as both arguments and throws if no account is cached.
        // Action 3 starts avatar picking by asking for storage permission. Other ids are ignored.
        when (actionId) {
            1 -> {
                if (NetworkChecker.isAnyNetworkConnected(requireContext())) {
                    AppNavigator(requireActivity()).startEditAccount(account.customUserValues, customFields)
                }
            }
            2 -> {
                AppNavigator(requireActivity()).openAccountOrFriend(loggedAccount!!.id.toLong(), loggedAccount.id.toLong())
            }
            3 -> {
                imageUploadHelper.requestStoragePermission()
            }
            else -> {
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result code of -5 refreshes for any request code. It cannot equal RESULT_OK (-1), so
        // this and the block below never both run.
        if (resultCode == -5) {
            refresh()
        }
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == RequestCode.CHANGE_AVATAR.ordinal) {
                // The helper hands the cropped bitmap and its file path to uploadAvatar.
                imageUploadHelper.onActivityResult(requestCode, resultCode, data, true) { imageDescriptor, cropFilePath ->
                    this.uploadAvatar(imageDescriptor, cropFilePath)
                }
            }
            if (resultCode == Activity.RESULT_OK && requestCode == RequestCode.POST_UPDATED.ordinal) {
                var postId = -1L
                // postId stays -1 when data is null or the extra is missing. For example, 42
                // reloads post "42" from postDatabase. The lookup is force-unwrapped, so an id
                // absent from the database throws.
                data?.let { postId = data.getLongExtra(RequestCode.POST_UPDATED.name, -1) }


                if (postId > -1) {
                    val updatedPost = postDatabase.getPost(postId.toString())
                    postsAdapter.updateItem(updatedPost!!)
                }
            }
        }
    }

    /**
     * Storage permission results from header action 3 arrive here and are passed on to
     * PermissionHelper with the activity.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionHelper().handleResult(null, requireActivity(), requestCode, permissions, grantResults)
    }

    private fun uploadAvatar(imageDescriptor: Bitmap, cropFilePath: String) {
        // The loader stays visible until the success branch below or handleError hides it.
        loader.visibility = View.VISIBLE
        // The file is typed IMAGE and carries both the crop path and the bitmap, with the other
        // fields null.
        val updatePersistentVersion = UploadMediaFile(UploadMediaFileType.IMAGE, null, cropFilePath, imageDescriptor, null, null)
        // The upload is subscribed on Schedulers.io() and observed on the main thread, because both
        // the success and error paths change views.
        accountRepository.uploadAvatar(updatePersistentVersion, object : PageListener{
            override fun onProgress(percent: Int) {
                progressBar.progress = percent
            }

        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                response.fold({ handleError(it) }, {
                    // fold sends the error side to handleError, and only the success side reaches
                    // here.
                    loader.visibility = View.GONE
                    // The whole adapter is rebound rather than a single item.
                    postsAdapter.notifyDataSetChanged()
                })
            }, { ex ->
                handleError(ex.toBasicError())
            })
    }


    /**
     * Code 500 shows the server error message, and every other code shows the generic posting
     * error. The loader is hidden either way. An upload that ends after the user left the screen
     * shows nothing.
     */
    fun handleError(error: BasicError) {
        // Once detached, requireActivity and getString would throw, so returning here also leaves
        // the loader as it is.
        if (!isAdded) return
        if (error.errorCode == 500) {
            SnackbarHelper(requireActivity()).showErrorSnackbar(getString(R.string.server_error_try_again_later))
        } else {
            SnackbarHelper(requireActivity()).showErrorSnackbar(getString(R.string.error_posting))
        }
        loader.setVisibility(View.GONE)
    }
}
