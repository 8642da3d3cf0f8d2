package app.api;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

import app.core.ValueHolder;

/** At the start of a &lt;command&gt; element of a response, keeps the command's name attribute. */
public final class AccountNameListener implements StartElementListener {
    public final ValueHolder<String> commandName;

    public AccountNameListener(ValueHolder<String> commandName) {
        this.commandName = commandName;
    }

    @Override
    public void start(Attributes attributes) {
        commandName.value = attributes.getValue("name");
    }
}
