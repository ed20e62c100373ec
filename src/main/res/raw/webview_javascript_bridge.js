// JS side of WebViewJavascriptBridge (com.milelio.shanpao.webviewlib.webview.jsbridge).
// Page -> Java: prompt(JSON.stringify(message)), keys data, callbackId, handlerName,
// responseId, responseData. Java -> page: WebViewJavascriptBridge._handleMessageFromJava(json).
// Injected after every page load; does nothing when the bridge already exists.
;(function () {
    if (window.WebViewJavascriptBridge) {
        return;
    }

    var messageHandlers = {};
    var responseCallbacks = {};
    var uniqueId = 1;
    var defaultHandler = null;

    function init(handler) {
        if (defaultHandler) {
            throw new Error('WebViewJavascriptBridge.init called twice');
        }
        defaultHandler = handler;
    }

    function send(data, responseCallback) {
        doSend({data: data}, responseCallback);
    }

    function registerHandler(handlerName, handler) {
        messageHandlers[handlerName] = handler;
    }

    function callHandler(handlerName, data, responseCallback) {
        doSend({handlerName: handlerName, data: data}, responseCallback);
    }

    function doSend(message, responseCallback) {
        if (responseCallback) {
            var callbackId = 'cb_' + (uniqueId++) + '_' + new Date().getTime();
            responseCallbacks[callbackId] = responseCallback;
            message.callbackId = callbackId;
        }
        prompt(JSON.stringify(message));
    }

    function handleMessageFromJava(messageJSON) {
        var message = JSON.parse(messageJSON);
        if (message.responseId) {
            var responseCallback = responseCallbacks[message.responseId];
            if (!responseCallback) {
                return;
            }
            delete responseCallbacks[message.responseId];
            responseCallback(message.responseData);
            return;
        }
        var reply;
        if (message.callbackId) {
            var callbackResponseId = message.callbackId;
            reply = function (responseData) {
                doSend({responseId: callbackResponseId, responseData: responseData});
            };
        } else {
            reply = function () {
            };
        }
        var handler = message.handlerName ? messageHandlers[message.handlerName] : defaultHandler;
        if (!handler) {
            console.log('WebViewJavascriptBridge: no handler for message from Java: ' + messageJSON);
            return;
        }
        try {
            handler(message.data, reply);
        } catch (e) {
            console.log('WebViewJavascriptBridge: handler threw: ' + e);
        }
    }

    window.WebViewJavascriptBridge = {
        init: init,
        send: send,
        registerHandler: registerHandler,
        callHandler: callHandler,
        _handleMessageFromJava: handleMessageFromJava
    };

    var readyEvent = document.createEvent('Events');
    readyEvent.initEvent('WebViewJavascriptBridgeReady', false, false);
    readyEvent.bridge = window.WebViewJavascriptBridge;
    document.dispatchEvent(readyEvent);
})();
