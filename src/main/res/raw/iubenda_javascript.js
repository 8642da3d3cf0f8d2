// Bridge between the consent page of the iubenda CMP and the app. The app prefixes every script it
// runs in the consent WebView with this file, so it installs itself only once per page. It talks to
// the app through the "iubenda_sdk" JavaScript interface (emit(event[, parameter])).
(function () {
  if (window.__iubendaSdkBridge) {
    return;
  }
  window.__iubendaSdkBridge = true;

  var sdk = window.iubenda_sdk;
  window._iub = window._iub || [];

  function emit(event, parameter) {
    if (!sdk) {
      return;
    }
    if (parameter === undefined) {
      sdk.emit(event);
    } else {
      sdk.emit(event, typeof parameter === 'string' ? parameter : JSON.stringify(parameter));
    }
  }

  // Adds the app's style sheet to the consent page.
  window.sdk_injectStyle = function (css) {
    var style = document.createElement('style');
    style.type = 'text/css';
    style.appendChild(document.createTextNode(css));
    (document.head || document.documentElement).appendChild(style);
  };

  // Takes the consent solution configuration and routes its callbacks to the app.
  window.setCSConfiguration = function (configuration) {
    var config = configuration || {};
    var callback = config.callback = config.callback || {};
    callback.onPreferenceExpressed = function (preference) {
      emit('onPreferenceExpressed', preference);
    };
    callback.onCplSaved = function () {
      emit('onCplSaved');
    };
    window._iub.csConfiguration = config;
    var names = [];
    for (var name in callback) {
      if (Object.prototype.hasOwnProperty.call(callback, name)) {
        names.push('callback.' + name);
      }
    }
    emit('csready', names.join(','));
  };

  // Restores the preference the user expressed earlier; none means the form asks again.
  window.setPreference = function (preference) {
    window._iub.savedPreference = preference === undefined ? null : preference;
  };

  // Replaces the stored preferences; null clears them.
  window.setStorePreferences = function (preferences) {
    window._iub.storePreferences = preferences;
    try {
      if (preferences === null) {
        window.localStorage.removeItem('_iub_cs');
      } else {
        window.localStorage.setItem('_iub_cs', JSON.stringify(preferences));
      }
    } catch (e) {
      // Storage may be off in this WebView; the preference is then kept for this page only.
    }
  };

  window.sdk_smallPopup = function () {
    if (sdk) {
      sdk.smallPopup();
    }
  };

  window.sdk_largePopup = function () {
    if (sdk) {
      sdk.largePopup();
    }
  };

  emit('jsready');
})();
