/*
 * Shows a list of memories for the user_id saved in shared preferences. onResume checks
 * connectivity and either calls getMemories or reveals the no-internet view. getMemories shows a
 * loader and queues an asynchronous request. Its callback closes the loader and then either fills
 * the recycler with a MemoriesAdapter or shows the no-internet view and a toast. The binding set
 * in onCreateView is shared by onResume and both callbacks, so it must exist before they run.
 */
package com.tt.magicmaze.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.prirerio.accnusalesrep.api.APIClient
import com.tt.magicmaze.adapter.MemoriesAdapter
import com.tt.magicmaze.databinding.FragmentHomeBinding
import com.tt.magicmaze.model.GetMemoriesResponse
import com.tt.magicmaze.utils.MyFunctions
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HomeFragment : Fragment() {

    /**
     * Assigned in onCreateView. onResume and the network callbacks write to it later.
     */
    lateinit var binding: FragmentHomeBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentHomeBinding.inflate(layoutInflater)

        return binding.root
    }

    /**
     * Each call starts a new request. Both callback paths cancel the loader shown here, so any new
     * exit path must cancel it too.
     */
    private fun getMemories() {
        MyFunctions.showLoader(requireActivity())
        val params: HashMap<String, Any?> = HashMap()
        // If no user_id was saved, the empty-string default is still sent as the id.
        params["user_id"] = MyFunctions.getSharedPrefs(requireActivity(), "user_id", "")
        APIClient.getClient().getMemories(params).enqueue(
            object : Callback<GetMemoriesResponse> {
                // Runs for any HTTP reply. A non-success status only closes the loader and leaves
                // the screen unchanged.
                override fun onResponse(call: Call<GetMemoriesResponse>, response: Response<GetMemoriesResponse>) {
                    MyFunctions.cancelLoader()
                    if (response.isSuccessful) {
                        val resp = response.body()!!
                        if (resp.success) {
                            // Hides the no-internet view that onFailure or onResume may have shown
                            // earlier.
                            binding.noInternetAvailable.visibility = View.GONE
                            // Each successful load sets a fresh adapter, so the list is rebuilt
                            // from resp.data.
                            binding.memoriesRecycler.adapter = MemoriesAdapter(resp.data)
                        } else {
                            // When success is false, the toast shows the server's own message
                            // instead of the generic failure text.
                            Toast.makeText(requireActivity(), resp.message, Toast.LENGTH_SHORT).show()
                        }
                    }
                }

                override fun onFailure(call: Call<GetMemoriesResponse>, t: Throwable) {
                    MyFunctions.cancelLoader()
                    binding.noInternetAvailable.visibility = View.VISIBLE
                    Log.d("API failure", t.message.toString())
                    Toast.makeText(requireActivity(), "Something went wrong, please try again later", Toast.LENGTH_SHORT).show()
                }
            }
        )
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so returning to the screen fetches again. When offline, no
        // request is made and no loader appears.
        if (MyFunctions.isInternetAvailable(requireActivity())) getMemories() else binding.noInternetAvailable.visibility = View.VISIBLE
    }
}
