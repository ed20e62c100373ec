// Helps third-party pages reach the bridge, whichever way they wait for it:
// - window.connectWebViewJavascriptBridge(callback) calls back with the bridge once it exists;
// - callbacks a page queued in window.WVJBCallbacks before the bridge was injected are run.
// Injected after the bridge script on every page load; the guard makes repeats harmless.
;(function () {
    if (window.__xappSupportThirdPart) {
        return;
    }
    window.__xappSupportThirdPart = true;

    function whenReady(callback) {
        if (window.WebViewJavascriptBridge) {
            callback(window.WebViewJavascriptBridge);
        } else {
            document.addEventListener('WebViewJavascriptBridgeReady', function () {
                callback(window.WebViewJavascriptBridge);
            }, false);
        }
    }

    if (typeof window.connectWebViewJavascriptBridge !== 'function') {
        window.connectWebViewJavascriptBridge = whenReady;
    }

    var queued = window.WVJBCallbacks;
    if (queued && queued.length) {
        window.WVJBCallbacks = [];
        whenReady(function (bridge) {
            for (var i = 0; i < queued.length; i++) {
                try {
                    queued[i](bridge);
                } catch (e) {
                    console.log('support_third_part: callback threw: ' + e);
                }
            }
        });
    }
})();
