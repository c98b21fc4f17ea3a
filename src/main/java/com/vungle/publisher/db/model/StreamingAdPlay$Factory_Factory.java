/*
 * Dagger provider that builds a new StreamingAdPlay.Factory on each get call, runs the stored
 * members injector on it, and returns it.
 */
package com.vungle.publisher.db.model;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class StreamingAdPlay$Factory_Factory implements Factory<StreamingAdPlay.Factory> {
	
	private final MembersInjector<StreamingAdPlay.Factory> membersInjector;
	
	public StreamingAdPlay$Factory_Factory(MembersInjector<StreamingAdPlay.Factory> paramMembersInjector) {
		// The null check runs only when the JVM has assertions enabled.
		assert paramMembersInjector != null;
		this.membersInjector = paramMembersInjector;
	}
	
	@Override
	public final StreamingAdPlay.Factory get() {
		// Nothing is cached, so each call yields a distinct instance.
		return MembersInjectors.injectMembers(membersInjector, new StreamingAdPlay.Factory());
	}
	
	public static Factory<StreamingAdPlay.Factory> create(
			MembersInjector<StreamingAdPlay.Factory> paramMembersInjector) {
		return new StreamingAdPlay$Factory_Factory(paramMembersInjector);
	}
}
