/*
 * Final class adding nothing of its own; all behavior comes from UserApi.
 */
package com.ellator.unityUser;

public final class UserService extends UserApi {
}
