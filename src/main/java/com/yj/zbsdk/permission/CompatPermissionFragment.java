package com.yj.zbsdk.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Fragment for applying permissions and obtaining permission application results
 * <p>
 * Fragment that participating for granting permission and callbacks
 */
public final class CompatPermissionFragment extends Fragment {

	/**
	 * PermissionRequest Code
	 */
	private int requestCode = 1;
	/**
	 * A map of permission requests keyed by request code
	 */
	private ArrayMap<Integer, CompatPermissionRequest> requests = new ArrayMap<>();

	/**
	 * Wait for the permission callback queue
	 */
	private ConcurrentLinkedQueue<CompatPermissionRequest> pendingRequests = new ConcurrentLinkedQueue<>();

	private boolean attached = false;

	/**
	 * Obtain the next PermissionRequest Code and return it
	 * <p>
	 * Codes from 60000 upward are returned as 1
	 *
	 * @return request code
	 */
	private int nextRequestCode() {
		requestCode++;
		int code = requestCode;
		if (code >= 60000) {
			return 1;
		}
		return code;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		attached = true;
		processQueue();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set to keep the state to prevent screen rotation from destroying the Fragment
		setRetainInstance(true);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Callback after obtaining permission application result, perform permission callback operation
	 *
	 * @param code         request code
	 * @param permissions  Permission list
	 * @param grantResults Authorization result
	 */
	@Override
	public void onRequestPermissionsResult(int code, @NonNull String[] permissions,
			@NonNull int[] grantResults) {
		super.onRequestPermissionsResult(code, permissions, grantResults);
		CompatPermissionRequest request = requests.get(code);
		if (request == null) {
			return;
		}
		request.onResult(permissions, grantResults);
	}

	/**
	 * Create a new request and return it
	 *
	 * @param permissions List of permissions to be requested
	 * @return PermissionRequest
	 */
	CompatPermissionRequest createRequest(String... permissions) {
		int code = nextRequestCode();
		CompatPermissionRequest request = new CompatPermissionRequest(code, this, permissions);
		requests.put(code, request);
		return request;
	}

	/**
	 * Add permission callback to callback queue
	 *
	 * @param request PermissionRequest
	 */
	void enqueue(CompatPermissionRequest request) {
		pendingRequests.offer(request);
		processQueue();
	}

	/**
	 * Remove the permission callback from the callback queue
	 */
	void dequeue() {
		pendingRequests.poll();
		processQueue();
	}

	/**
	 * Start processing the permission callback queue
	 */
	private synchronized void processQueue() {
		if (!attached) {
			return;
		}
		if (pendingRequests.isEmpty()) {
			return;
		}
		CompatPermissionRequest request = pendingRequests.peek();
		while (request == null && !pendingRequests.isEmpty()) {
			pendingRequests.poll();
			request = pendingRequests.peek();
		}
		// Invalid Request
		if (request == null) {
			return;
		}
		if (request.isRequesting()) {
			return;
		}
		request.requestNext();
	}

	/**
	 * Determine if permissions are granted
	 *
	 * @param permission Permissions
	 * @return true:Authorized
	 */
	boolean hasPermission(String permission) {
		FragmentActivity activity = getActivity();
		if (activity == null) {
			throw new IllegalStateException("This fragment must be attached to an activity.");
		}
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
				|| activity.checkSelfPermission(permission)
				== PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Whether the permission is revoked by policy
	 *
	 * @param permission Permissions
	 * @return true:Revoked by policy
	 */
	boolean isRevokedByPolicy(String permission) {
		FragmentActivity activity = getActivity();
		if (activity == null) {
			throw new IllegalStateException("This fragment must be attached to an activity.");
		}
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& activity.getPackageManager().isPermissionRevokedByPolicy(permission,
				getActivity().getPackageName());
	}

}
