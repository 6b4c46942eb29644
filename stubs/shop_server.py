#!/usr/bin/env python3
# Stand-in for the shop's web server (the real one can't be had): serves the app's
# android/ endpoints from catalog.json, PNGs from image/. Args: [port] (default 8089)
import json, os, sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, quote_plus

D = os.path.dirname(os.path.abspath(__file__))
C = json.load(open(os.path.join(D, 'catalog.json')))
P = {p['id']: p for p in C['products']}
FLAT, PER_ITEM = 5.0, 2.0  # shipping rates

def cats(l):
    for c in l:
        yield c
        yield from cats(c['sub_categories'])

ALL = {c['category_id']: c for t in C['categories'] for c in cats(t['sub_categories'])}

def num(v, d):
    try: return max(0, int(v))
    except Exception: return d

class H(BaseHTTPRequestHandler):
    def log_message(self, *a): pass
    def send(self, code, body, ctype='application/json'):
        self.send_response(code)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)
    def u(self, s):  # image name or /link -> absolute URL
        if '://' in s: return s
        return 'http://' + self.headers.get('Host', '127.0.0.1') + (s if s[0] == '/' else '/image/' + s)
    def prod(self, p):
        im = [self.u(i) for i in p['images']]
        return dict(id=p['id'], name=p['name'], price=p['price'], image=im[0],
                    link=self.u('/product?id=' + p['id']), images=im)
    def fix(self, d):  # catalog dict copy, URLs made absolute
        return {k: self.u(v) if k in ('image', 'url') else [self.fix(x) for x in v] if k == 'sub_categories' else v
                for k, v in d.items()}
    def page(self, f, ps):
        k = (lambda p: float(p['price'])) if f.get('sort') == 'price' else (lambda p: p['name'].lower())
        ps = sorted(ps, key=k, reverse=f.get('order', '').upper() == 'DESC')
        s = num(f.get('start'), 0)
        return [self.prod(p) for p in ps[s:s + num(f.get('limit'), len(ps))]], str(s)
    def do_GET(self):
        n = self.path.split('?')[0]
        f = os.path.join(D, 'image', n[7:])
        if n == '/about':
            self.send(200, b'<h1>About us</h1>', 'text/html')
        elif n[:7] == '/image/' and n[-4:] == '.png' and '/' not in n[7:] and os.path.isfile(f):
            self.send(200, open(f, 'rb').read(), 'image/png')
        else:
            self.send(404, b'', 'text/plain')
    def do_POST(self):
        f = {k: v[0] for k, v in parse_qs(self.rfile.read(int(self.headers.get('Content-Length', 0))).decode()).items()}
        n = self.path.split('?')[0]
        m = n[:9] == '/android/' and getattr(self, 'a_' + n[9:].replace('/', '_'), None)
        if not m: return self.send(404, b'{"status":0}')
        r = m(f)
        self.send(200, json.dumps(dict(status=1, **r) if r else {'status': 0}).encode())
    def a_home(self, f):
        return dict(sliders=[{'id': s['id'], 'slider_name': s['slider_name']} for s in C['sliders']],
                    banners=[self.fix(b) for b in C['banners']], categories=[self.fix(t) for t in C['categories']],
                    products=[self.prod(p) for p in sorted(P.values(), key=lambda p: -int(p['id']))[:4]])
    def a_home_slider(self, f):
        for s in C['sliders']:
            if s['id'] == f.get('page'): return {'products': [self.prod(P[i]) for i in s['products'] if i in P]}
    def a_search_get(self, f):
        s = f.get('search', '').strip()
        if s:
            ps, st = self.page(f, [p for p in P.values() if s.lower() in p['name'].lower()])
            return {'products': ps, 'start': st, 'search_url': self.u('/search?search=' + quote_plus(s))}
    def a_product_category(self, f):
        c = ALL.get(f.get('category'))
        if c:
            ids = {x['category_id'] for x in cats([c])}
            ps, st = self.page(f, [p for p in P.values() if p['category'] in ids])
            return {'products': ps, 'start': st}
    def a_product_get(self, f):
        p = P.get(f.get('product_id'))
        if p: return {'product': self.prod(p), 'attributes': p['attributes']}
    def a_shipping_quote(self, f):
        n = sum(i.strip() in P for i in f.get('products', '').split(','))
        if n:
            q = lambda t, q, c: {'title': t, 'quotes': [{'title': q, 'cost': c, 'text': c + ' EGP'}]}
            return {'shippings': [q('Flat Rate', 'Flat Shipping Rate', '%.2f' % FLAT),
                                  q('Per Item', 'Per Item Rate', '%.2f' % (n * PER_ITEM))]}

if __name__ == '__main__':
    ThreadingHTTPServer(('127.0.0.1', int(sys.argv[1]) if sys.argv[1:] else 8089), H).serve_forever()
