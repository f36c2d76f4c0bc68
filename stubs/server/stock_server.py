# Stand-in for the app's web service (the calls of Utilities.URL_webservice), for local runs and tests.
# Usage: python3 stubs/server/stock_server.py PORT [DATA_DIR]   (listens on 127.0.0.1 only;
# DATA_DIR defaults to <system temp dir>/stockcontroller_server). Everything it answers comes from
# what it was sent and what it holds in DATA_DIR (SQLite + files); paid flags are never granted.
import base64, binascii, email.parser, email.policy, hashlib, json, os, re, secrets, sqlite3, sys
import tempfile, threading, time, urllib.parse
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

MAX_BODY, MAX_FILE = 64 << 20, 20 << 20
TABLES = {  # download key -> fields sent back (upload names renamed by RENAME)
    'warehouse': 'code name location description',
    'type': 'code name description',
    'products': 'code name description alert barcode barcode_format photo price type tax unit_type',
    'providers': 'code name description vatnumber zipcode phonenumber email address city',
    'clients': 'code name description vatnumber zipcode phonenumber email address city',
    'transactions': 'quantity product warehouse invoice transaction_date type provider client comments '
                    'expiry_date price tax discount location'}
TABLES = {k: ['id'] + v.split() + 'deleted origin create_millis update_millis user_created user_updated'.split()
          for k, v in TABLES.items()}
RENAME = {'created_at': 'create_millis', 'updated_at': 'update_millis', 'transactiondate': 'transaction_date',
          'expirydate': 'expiry_date'}
ZERO = {'deleted', 'alert', 'price', 'tax', 'discount'}
NAMES = {'Warehouses': 'warehouse', 'ProductTypes': 'type', 'Products': 'products', 'Providers': 'providers',
         'Clients': 'clients', 'Transactions': 'transactions'}
ADD = {'addWarehouses': 'warehouse', 'addProdTypes': 'type', 'addProducts': 'products',
       'addProviders': 'providers', 'addClients': 'clients', 'addTransactions': 'transactions'}
ENDPOINTS = {'getLogin', 'getUserDetails', 'getIAB', 'getSync', 'getSync_add', 'getSync_problems',
             'getSync_problems_2', 'fileUpload', 'exportJob'}
IAB = {'buyNoAds', 'buyUnlimited', 'buyWebPortal', 'buyUsers', 'buyAll'}
SCHEMA = '''
CREATE TABLE IF NOT EXISTS account(email TEXT PRIMARY KEY COLLATE NOCASE, uid TEXT, uname TEXT, fname TEXT,
 lname TEXT, salt TEXT, pwhash TEXT, user_type TEXT, user_financial TEXT, noads TEXT DEFAULT '0',
 premium TEXT DEFAULT '0', webaccess TEXT DEFAULT '0', create_users TEXT DEFAULT '0', company TEXT DEFAULT '',
 details_1 TEXT DEFAULT '', details_2 TEXT DEFAULT '', currency TEXT DEFAULT '', gcm_id TEXT DEFAULT '',
 created_at TEXT, last_login TEXT, demo_requested_at TEXT DEFAULT '');
CREATE TABLE IF NOT EXISTS session(token TEXT PRIMARY KEY, email TEXT COLLATE NOCASE, created_at TEXT);
CREATE TABLE IF NOT EXISTS claim(email TEXT, tag TEXT, send_mail TEXT, at TEXT);
CREATE TABLE IF NOT EXISTS row(seq INTEGER PRIMARY KEY AUTOINCREMENT, tbl TEXT, uid TEXT, id TEXT, data TEXT,
 update_millis INTEGER, received_at INTEGER, UNIQUE(tbl, uid, id));
'''
LOCK = threading.Lock()


def now():
    return time.strftime('%Y-%m-%d %H:%M:%S')


def hash_pw(password, salt):
    return hashlib.pbkdf2_hmac('sha256', password.encode(), bytes.fromhex(salt), 100000).hex()


def num(v, default=0):
    try:
        return int(float(v))
    except (TypeError, ValueError):
        return default


def fail(msg):
    return {'success': 0, 'error_msg': msg}


def outbox(name, text):
    path = os.path.join(DATA, 'outbox', '%d_%s.txt' % (time.time() * 1000, re.sub(r'[^\w.@-]', '_', name)))
    with open(path, 'w', encoding='utf-8') as f:
        f.write(text)


class Api:
    def __init__(self, db, f):
        self.db, self.f = db, f
        self.acc = db.execute('SELECT a.* FROM session s JOIN account a ON a.email = s.email WHERE s.token = ?',
                              (f.get('token', ''),)).fetchone() if f.get('token') else None

    def one(self, sql, *args):
        return self.db.execute(sql, args).fetchone()

    def user(self, a, token):
        keys = 'uid uname fname lname email user_type user_financial noads premium webaccess create_users ' \
               'company details_1 details_2'.split()
        u = {k: a[k] or '' for k in keys}
        u['token'] = token
        return u

    # ---- getLogin.php
    def getLogin(self, tag):
        f, db = self.f, self.db
        if tag == 'login':
            a = self.one('SELECT * FROM account WHERE email = ?', f.get('email', '').strip())
            if not a or hash_pw(f.get('password', ''), a['salt']) != a['pwhash']:
                return fail('Incorrect email or password')
            token = secrets.token_hex(32)
            db.execute('INSERT INTO session VALUES (?, ?, ?)', (token, a['email'], now()))
            db.execute('UPDATE account SET last_login = ? WHERE email = ?', (now(), a['email']))
            return {'success': 1, 'user': self.user(a, token)}
        if tag == 'addnewuser':
            mail, uname, pw, uid = (f.get(k, '').strip() for k in ('email', 'uname', 'password', 'uid'))
            if not mail or not uname or not pw:
                return fail('Email, username and password are required')
            if self.one('SELECT 1 FROM account WHERE email = ?', mail):
                return fail('Email already registered')
            if uid:
                boss = self.one("SELECT * FROM account WHERE email = ? AND uid = ? AND user_type = '0'",
                                f.get('originaluseremail', ''), uid)
                if not boss or boss['create_users'] != '1':
                    return fail('This account cannot create users')
                utype = f.get('usertype') if f.get('usertype') in ('0', '1', '2', '3') else '1'
                fin = f.get('userfinantial') if f.get('userfinantial') in ('0', '1') else '1'
            else:
                uid, utype, fin = secrets.token_hex(16), '0', '0'
            salt = secrets.token_hex(16)
            db.execute('INSERT INTO account(email, uid, uname, fname, lname, salt, pwhash, user_type, user_financial,'
                       ' created_at, last_login) VALUES (?,?,?,?,?,?,?,?,?,?,?)',
                       (mail, uid, uname, f.get('fname', ''), f.get('lname', ''), salt, hash_pw(pw, salt), utype,
                        fin, now(), now()))
            return {'success': 1}
        a = self.one('SELECT * FROM account WHERE email = ?', f['email'].strip()) \
            if tag == 'forpass' and f.get('email', '').strip() else self.acc
        if not a:
            return fail('Unknown account')
        if tag == 'chgpass':
            if not f.get('newpas'):
                return fail('The new password is empty')
            salt = secrets.token_hex(16)
            db.execute('UPDATE account SET salt = ?, pwhash = ? WHERE email = ?',
                       (salt, hash_pw(f['newpas'], salt), a['email']))
            return {'success': 1}
        if tag == 'forpass':
            pw, salt = secrets.token_urlsafe(9), secrets.token_hex(16)
            db.execute('UPDATE account SET salt = ?, pwhash = ? WHERE email = ?', (salt, hash_pw(pw, salt), a['email']))
            outbox(a['email'], 'To: %s\nYour new password: %s\n' % (a['email'], pw))
            return {'success': 1}
        return fail('Unknown request')

    # ---- getUserDetails.php
    def getUserDetails(self, tag):
        f, db, a = self.f, self.db, self.acc
        if tag == 'deleteAccount':
            if not a or a['user_type'] != '0':
                return [fail('Only the account manager can delete the account')]
            uid = a['uid']
            db.execute('DELETE FROM session WHERE email IN (SELECT email FROM account WHERE uid = ?)', (uid,))
            db.execute('DELETE FROM account WHERE uid = ?', (uid,))
            db.execute('DELETE FROM row WHERE uid = ?', (uid,))
            for d in ('images', 'avatars'):
                for n in os.listdir(os.path.join(DATA, d)):
                    if n.startswith('photo_stock_%s_' % uid):
                        os.remove(os.path.join(DATA, d, n))
            return [{'success': 1}]
        if not a:
            return dict(fail('Unknown account'), user={})
        if tag == 'checkUser':
            return {'success': 1, 'user': {'type': a['user_type']}}
        simple = {'setUserLoginAndCurrency': ('currency', 'currency'), 'setGCM': ('gcm_id', 'gcm_id'),
                  'changeUsername': ('newUsername', 'uname'), 'changeName': ('newName', 'fname'),
                  'changeLastname': ('newLastname', 'lname'), 'chgmail': ('email', 'email')}
        if tag in simple:
            param, col = simple[tag]
            v = f.get(param, '').strip()
            if tag == 'setUserLoginAndCurrency':
                db.execute('UPDATE account SET last_login = ? WHERE email = ?', (now(), a['email']))
            elif not v and tag != 'setGCM':
                return fail('The new value is empty')
            if tag == 'chgmail':
                if self.one('SELECT 1 FROM account WHERE email = ? AND email <> ?', v, a['email']):
                    return fail('Email already registered')
                db.execute('UPDATE session SET email = ? WHERE email = ?', (v, a['email']))
            db.execute('UPDATE account SET %s = ? WHERE email = ?' % col, (v, a['email']))
            return {'success': 1}
        if tag == 'requestDemo':
            db.execute('UPDATE account SET demo_requested_at = ? WHERE email = ?', (now(), a['email']))
            outbox(a['email'], 'Demo of the web portal requested by %s\n' % a['email'])
            return {'success': 1}
        if tag not in ('getAccounts', 'updateUserType', 'updateUserFinancial', 'deleteUserType'):
            return fail('Unknown request')
        if a['user_type'] != '0':
            return fail('Only the account manager can manage users')
        if tag == 'getAccounts':
            rows = db.execute('SELECT * FROM account WHERE uid = ? ORDER BY created_at, rowid', (a['uid'],))
            return {'success': 1, 'accounts': [
                {'uid': r['uid'], 'username': r['uname'], 'email': r['email'], 'created_at': r['created_at'],
                 'last_login': r['last_login'], 'user_type': r['user_type'], 'userFinancial': r['user_financial']}
                for r in rows]}
        t = self.one('SELECT * FROM account WHERE email = ? AND uid = ?', f.get('email', ''), a['uid'])
        if not t:
            return fail('Unknown user')
        others = self.one("SELECT COUNT(*) FROM account WHERE uid = ? AND user_type = '0' AND email <> ?",
                          a['uid'], t['email'])[0]
        if tag == 'updateUserFinancial':
            if f.get('userfinancial') not in ('0', '1'):
                return fail('Invalid value')
            db.execute('UPDATE account SET user_financial = ? WHERE email = ?', (f['userfinancial'], t['email']))
            return {'success': 1}
        if tag == 'updateUserType' and f.get('usertype') not in ('0', '1', '2', '3'):
            return fail('Invalid user type')
        if not others and (tag == 'deleteUserType' or f.get('usertype') != '0'):
            return fail('The company needs an account manager')
        if tag == 'updateUserType':
            db.execute('UPDATE account SET user_type = ? WHERE email = ?', (f['usertype'], t['email']))
        else:
            db.execute('DELETE FROM session WHERE email = ?', (t['email'],))
            db.execute('DELETE FROM account WHERE email = ?', (t['email'],))
        return {'success': 1}

    # ---- getIAB.php: records the claim, grants nothing (no receipt is sent, so nothing can be verified)
    def getIAB(self, tag):
        if not self.acc:
            return fail('Unknown account')
        if tag not in IAB:
            return fail('Unknown request')
        mail = self.f.get('sendMail', '')
        self.db.execute('INSERT INTO claim VALUES (?, ?, ?, ?)', (self.acc['email'], tag, mail, now()))
        if mail == 'yes':
            outbox(self.acc['email'], 'Purchase %s reported by %s\n' % (tag, self.acc['email']))
        return {'success': 1}

    # ---- sync
    def rows(self, tbl, where, args, limit=-1, offset=0):
        cur = self.db.execute('SELECT data FROM row WHERE tbl = ? AND uid = ? %s ORDER BY seq LIMIT ? OFFSET ?'
                              % where, (tbl, self.acc['uid']) + args + (limit, offset))
        return [json.loads(r[0]) for r in cur]

    def getSync(self, tag):
        tbl = NAMES.get(tag[3:]) if tag.startswith('get') else None
        if not self.acc or not tbl:
            return fail('Unknown account' if not self.acc else 'Unknown request')
        return {'success': 1, tbl: self.rows(tbl, 'AND update_millis >= ?', (num(self.f.get('lastSync')),))}

    def getSync_add(self, tag):
        tbl = ADD.get(tag)
        if not self.acc or not tbl:
            return fail('Unknown account' if not self.acc else 'Unknown request')
        try:
            items = json.loads(self.f.get('usersJSON', ''))
        except ValueError:
            items = None
        if not isinstance(items, list):
            return fail('usersJSON is not a list')
        uid, n = self.acc['uid'], {'inserted': 0, 'updated': 0, 'ignored': 0}
        for r in items:
            if not isinstance(r, dict) or not str(r.get('id') or ''):
                n['ignored'] += 1
                continue
            r = {RENAME.get(k, k): '' if v is None else str(v) for k, v in r.items()}
            ms = int(time.time() * 1000)
            u = num(r.get('update_millis'), None) or num(r.get('create_millis'), None) or ms
            old = self.one('SELECT data, update_millis FROM row WHERE tbl = ? AND uid = ? AND id = ?', tbl, uid, r['id'])
            if old and u <= old[1]:
                n['ignored'] += 1
                continue
            keep = json.loads(old[0])['origin'] if old else 'a'
            d = {k: r.get(k, '0' if k in ZERO else '') for k in TABLES[tbl]}
            d.update(origin='a' if r.get('updated_android', 'yes') == 'yes' else keep, update_millis=str(u),
                     create_millis=r.get('create_millis') or str(u))
            if old:
                self.db.execute('UPDATE row SET data = ?, update_millis = ?, received_at = ? WHERE tbl = ? AND uid = ?'
                                ' AND id = ?', (json.dumps(d), u, ms, tbl, uid, r['id']))
                n['updated'] += 1
            else:
                self.db.execute('INSERT INTO row(tbl, uid, id, data, update_millis, received_at) VALUES (?,?,?,?,?,?)',
                                (tbl, uid, r['id'], json.dumps(d), u, ms))
                n['inserted'] += 1
        return dict(success=1, **n)

    def getSync_problems(self, tag):
        tbl = NAMES.get(tag[9:] if tag.startswith('getNumber') else tag[3:] if tag.startswith('get') else '')
        if not self.acc or not tbl:
            return fail('Unknown account' if not self.acc else 'Unknown request')
        if tag.startswith('getNumber'):
            c = self.one('SELECT COUNT(*) FROM row WHERE tbl = ? AND uid = ?', tbl, self.acc['uid'])[0]
            return {'success': 1, tbl: [{'number': c}]}
        start = max(num(self.f.get('start')), 0)
        return {'success': 1, tbl: self.rows(tbl, '', (), max(num(self.f.get('end')) - start, 0), start)}

    def getSync_problems_2(self, tag):
        return self.getSync_problems(tag) if tag in ('getNumberTransactions', 'getTransactions') \
            else fail('Unknown request')

    # ---- files
    def fileUpload(self, tag):
        f, a = self.f, self.acc
        if not a:
            return fail('Unknown account')
        name, kind = f.get('name', ''), {'image': 'images', 'avatar': 'avatars'}.get(f.get('type'))
        if not kind or '..' in name or not re.fullmatch(r'photo_stock_%s_[A-Za-z0-9._-]+' % a['uid'], name):
            return fail('Invalid file name or type')
        data = b64(f.get('image', ''))
        if not data or len(data) > MAX_FILE:
            return fail('Invalid image')
        with open(os.path.join(DATA, kind, name), 'wb') as out:
            out.write(data)
        return {'success': 1, 'name': name, 'bytes': len(data)}

    def exportJob(self, tag):
        f = self.f
        data, to = b64(f.get('file', '')), f.get('email_to', '').strip()
        name = re.sub(r'[^A-Za-z0-9._@-]', '_', os.path.basename(f.get('name', '').replace('\\', '/'))).lstrip('.')
        if not data or len(data) > MAX_FILE or not to or not name:
            return None
        path = os.path.join(DATA, 'exports', '%d_%s' % (time.time() * 1000, name))
        with open(path, 'wb') as out:
            out.write(data)
        with open(path + '.json', 'w') as out:
            json.dump({'email_to': to, 'type': f.get('type', ''), 'size': len(data), 'received_at': now()}, out)
        return 'stored %s (%d bytes) for %s' % (name, len(data), to)


def b64(text):
    try:
        return base64.b64decode(re.sub(r'\s+', '', text), validate=True)
    except (binascii.Error, ValueError):
        return b''


class Handler(BaseHTTPRequestHandler):
    def send(self, code, body, ctype='application/json'):
        self.send_response(code)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        m = re.fullmatch(r'/(stock_v2/images|stock_v4/avatars)/([A-Za-z0-9._-]+)', urllib.parse.urlparse(self.path).path)
        path = m and '..' not in m[2] and os.path.join(DATA, m[1].split('/')[1], m[2])
        if not path or not os.path.isfile(path):
            return self.send(404, b'not found', 'text/plain')
        with open(path, 'rb') as fh:
            data = fh.read()
        self.send(200, data, 'image/jpeg' if data[:2] == b'\xff\xd8' else 'image/png' if data[:4] == b'\x89PNG'
                  else 'application/octet-stream')

    def do_POST(self):
        m = re.fullmatch(r'/sc/api/(\w+)\.php', urllib.parse.urlparse(self.path).path)
        size = num(self.headers.get('Content-Length'))
        if not m or m[1] not in ENDPOINTS:
            return self.send(404, b'not found', 'text/plain')
        if size > MAX_BODY:
            return self.send(413, b'too large', 'text/plain')
        body, ctype = self.rfile.read(size), self.headers.get('Content-Type', '')
        if ctype.startswith('multipart/form-data'):
            msg = email.parser.BytesParser(policy=email.policy.HTTP).parsebytes(
                b'Content-Type: ' + ctype.encode() + b'\r\n\r\n' + body)
            form = {p.get_param('name', header='content-disposition'): p.get_payload(decode=True).decode('utf-8')
                    for p in msg.iter_parts()} if msg.is_multipart() else {}
        else:
            form = dict(urllib.parse.parse_qsl(body.decode('utf-8'), keep_blank_values=True))
        with LOCK, sqlite3.connect(os.path.join(DATA, 'stock.db')) as db:
            db.row_factory = sqlite3.Row
            reply = getattr(Api(db, form), m[1])(form.get('tag', ''))
        if m[1] == 'exportJob':
            return self.send(200 if reply else 400, (reply or 'bad export').encode(), 'text/plain; charset=utf-8')
        self.send(200, json.dumps(reply).encode())


if __name__ == '__main__':
    DATA = sys.argv[2] if len(sys.argv) > 2 else os.path.join(tempfile.gettempdir(), 'stockcontroller_server')
    for d in ('images', 'avatars', 'exports', 'outbox'):
        os.makedirs(os.path.join(DATA, d), exist_ok=True)
    with sqlite3.connect(os.path.join(DATA, 'stock.db')) as conn:
        conn.executescript(SCHEMA)
    print('stock_server on http://127.0.0.1:%d/ data in %s' % (int(sys.argv[1]), DATA), flush=True)
    ThreadingHTTPServer(('127.0.0.1', int(sys.argv[1])), Handler).serve_forever()
