/*
 * Factory that hands out a new RegistrationFieldsBuilder on every get call; one shared provider
 * instance lives in SingletonHolder.INSTANCE.
 */
package account;

import injection.Factory;

public final class RegistrationFieldsBuilderProvider implements Factory {

    public static final class SingletonHolder {
        public static final RegistrationFieldsBuilderProvider INSTANCE = new RegistrationFieldsBuilderProvider();
    }

    @Override
    public final Object get() {
        return new RegistrationFieldsBuilder();
    }
}
