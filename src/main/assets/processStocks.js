/*
 * Tags the stocks the app found in an article (window.local_obj is the app's bridge):
 * processStocks(stocks, sync, baseUrl, addDefault) wraps each stock name in the text in a
 * span.gx-stock that reports a tap through local_obj.onClick("code.market"), then hands the
 * stocks for the bar to local_obj.signComplete(json): those named in the page, in the order of
 * the page when sync is true, and, when addDefault is true, the others after them.
 * selectStock("code.market", sync) marks that stock's names, and scrolls to the first when sync.
 */
function gxKey(stock) {
    return stock.code + "." + stock.market;
}

function gxTag(node, stock) {
    var kids = Array.prototype.slice.call(node.childNodes);
    for (var i = 0; i < kids.length; i++) {
        var n = kids[i];
        if (n.nodeType === 1) {
            if (!/^(SCRIPT|STYLE|A|TITLE)$/.test(n.tagName) && !n.classList.contains("gx-stock")) gxTag(n, stock);
        } else if (n.nodeType === 3) {
            var p = n.data.indexOf(stock.name);
            while (p >= 0) {
                var hit = n.splitText(p), rest = hit.splitText(stock.name.length);
                var span = document.createElement("span");
                span.className = "gx-stock";
                span.setAttribute("data-code", gxKey(stock));
                span.onclick = function () { window.local_obj.onClick(this.getAttribute("data-code")); };
                hit.parentNode.replaceChild(span, hit);
                span.appendChild(hit);
                n = rest;
                p = n.data.indexOf(stock.name);
            }
        }
    }
}

function processStocks(stocks, sync, baseUrl, addDefault) {
    var first = {}, named = [], others = [], i;
    for (i = 0; i < stocks.length; i++) {
        if (stocks[i].name) gxTag(document.body, stocks[i]);
    }
    var spans = document.querySelectorAll(".gx-stock");
    for (i = spans.length - 1; i >= 0; i--) first[spans[i].getAttribute("data-code")] = i;
    for (i = 0; i < stocks.length; i++) (first[gxKey(stocks[i])] === undefined ? others : named).push(stocks[i]);
    if (sync) named.sort(function (a, b) { return first[gxKey(a)] - first[gxKey(b)]; });
    window.local_obj.signComplete(JSON.stringify(addDefault ? named.concat(others) : named));
}

function selectStock(key, sync) {
    $(".gx-stock").removeClass("gx-selected");
    var hits = $(".gx-stock[data-code=\"" + key + "\"]").addClass("gx-selected");
    if (sync && hits.length) hits.get(0).scrollIntoView();
}
