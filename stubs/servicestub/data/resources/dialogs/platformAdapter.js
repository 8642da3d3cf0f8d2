// Platform adapter of the stand-in service's dialog resources: hands the dialog's button presses to the app, when it offers a bridge.
function closeDialog(result) {
    if (window.platform && window.platform.close) {
        window.platform.close(String(result));
    }
}
