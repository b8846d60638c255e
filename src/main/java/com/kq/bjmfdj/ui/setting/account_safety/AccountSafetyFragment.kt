/*
 * A view model snapshots the account type label and name from the shared account state when it is
 * first made. The fragment observes both through AccountSafetyTextUpdater and wires back and
 * logout to AccountSafetyClickListener. The view holder is dropped in onDestroyView, and
 * AccountSafetyActivity hosts the fragment through TaskActivity's page hook.
 */
package com.kq.bjmfdj.ui.setting.account_safety

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.c
import com.kq.bjmfdj.ui.welfare.TaskActivity
import com.sh.hydj.R
import elvivex.AccountSafetyClickListener
import elvivex.AccountSafetyTextUpdater

/** The signed-in account: its type ("手机号", "支付宝" for "1", "微信" for "2") and name. */
class AccountSafetyViewModel : ViewModel() {
    /**
     * A null type, or any type other than "1" and "2", maps to the phone label.
     */
    val accountType = MutableLiveData(mapOf("1" to "支付宝", "2" to "微信")[c.q().type] ?: "手机号")
    /**
     * A null account shows as an empty string.
     */
    val account = MutableLiveData(c.q().account ?: "")
}

/** Account safety: type, account, back and logout. */
class AccountSafetyFragment : Fragment() {
    class Binding(v: View) {
        val tvAccountType: TextView = v.findViewById(R.id.tvAccountType)
        val tvAccount: TextView = v.findViewById(R.id.tvAccount)
    }

    var binding: Binding? = null
    /**
     * Lazy, so ViewModelProvider runs only once the fragment is in use; the model outlives view
     * recreation and keeps its first snapshot.
     */
    val viewModel by lazy { ViewModelProvider(this).get(AccountSafetyViewModel::class.java) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_account_safety, container, false).also { binding = Binding(it) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The type first: the account's updater reads it.
        viewModel.accountType.observe(viewLifecycleOwner, AccountSafetyTextUpdater(this, 1)::invoke)
        viewModel.account.observe(viewLifecycleOwner, AccountSafetyTextUpdater(this, 0)::invoke)
        view.findViewById<View>(R.id.btnBack).setOnClickListener(AccountSafetyClickListener(this, 0))
        view.findViewById<View>(R.id.btnLogout).setOnClickListener(AccountSafetyClickListener(this, 1))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment holds no views after they are destroyed.
        binding = null
    }
}

/**
 * Hosts AccountSafetyFragment as its page.
 */
class AccountSafetyActivity : TaskActivity() {
    override fun page() = AccountSafetyFragment()
}
