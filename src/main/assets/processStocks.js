/*
 * Tags the stocks the app found in an article (window.local_obj is the app's bridge):
 * processStocks(stocks, sync, baseUrl, addDefault) wraps each stock name in the text in a
 * span.gx-stock that reports a tap through local_obj.onClick("code.market"), then hands the
 * stocks for the bar to local_obj.signComplete(json): those named in the page, in the order of
 * the page when sync is true, and, when addDefault is true, the others after them.
 * selectStock("code.market", sync) marks that stock's names, and scrolls to the first when sync.
 */
function gxTag(node, stock, key) {
    var at = -1, kids = Array.prototype.slice.call(node.childNodes);
    for (var i = 0; i < kids.length; i++) {
        var n = kids[i];
        if (n.nodeType === 1) {
            if (!/^(SCRIPT|STYLE|A|TITLE)$/.test(n.tagName) && !n.classList.contains("gx-stock")) {
                var sub = gxTag(n, stock, key);
                if (sub >= 0 && at < 0) at = sub;
            }
        } else if (n.nodeType === 3) {
            var p = n.data.indexOf(stock.name);
            while (p >= 0) {
                var hit = n.splitText(p), rest = hit.splitText(stock.name.length);
                var span = document.createElement("span");
                span.className = "gx-stock";
                span.setAttribute("data-code", key);
                span.onclick = function () { window.local_obj.onClick(this.getAttribute("data-code")); };
                hit.parentNode.replaceChild(span, hit);
                span.appendChild(hit);
                if (at < 0) at = gxOrder++;
                n = rest;
                p = n.data.indexOf(stock.name);
            }
        }
    }
    return at;
}

var gxOrder = 0;

function processStocks(stocks, sync, baseUrl, addDefault) {
    var named = [], others = [];
    for (var i = 0; i < stocks.length; i++) {
        var s = stocks[i];
        var at = s.name ? gxTag(document.body, s, s.code + "." + s.market) : -1;
        if (at >= 0) named.push({at: at, stock: s}); else others.push(s);
    }
    if (sync) named.sort(function (a, b) { return a.at - b.at; });
    var bar = [];
    for (var j = 0; j < named.length; j++) bar.push(named[j].stock);
    if (addDefault) bar = bar.concat(others);
    window.local_obj.signComplete(JSON.stringify(bar));
}

function selectStock(key, sync) {
    $(".gx-stock").removeClass("gx-selected");
    var hits = $(".gx-stock[data-code=\"" + key + "\"]").addClass("gx-selected");
    if (sync && hits.length) hits.get(0).scrollIntoView();
}
