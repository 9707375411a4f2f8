package galbetor.h5;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import java.util.function.Function;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.openqa.selenium.Alert;
import org.openqa.selenium.By;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeDriverService;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.WebDriverWait;

import com.sun.net.httpserver.HttpServer;

/**
 * Serves the compiled pages of target/www on 127.0.0.1 and opens them in headless Chromium, with a
 * fresh profile, and so a fresh IndexedDB, for each test.
 */
abstract class BrowserTest {

	static final Path WWW = Path.of("target", "www");

	static HttpServer server;

	WebDriver driver;

	Path profile;

	@BeforeAll
	static void serve() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			Path file = WWW.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
			if (!file.startsWith(WWW) || !Files.isRegularFile(file)) {
				exchange.sendResponseHeaders(404, -1);
				return;
			}
			String name = file.toString();
			exchange.getResponseHeaders().set("Content-Type", name.endsWith(".html") ? "text/html; charset=UTF-8"
					: name.endsWith(".js") ? "text/javascript" : name.endsWith(".svg") ? "image/svg+xml" : "application/octet-stream");
			byte[] body = Files.readAllBytes(file);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
	}

	@AfterAll
	static void stop() {
		server.stop(0);
	}

	@BeforeEach
	void startBrowser() throws IOException {
		profile = Files.createTempDirectory("profile");
		ChromeOptions options = new ChromeOptions();
		options.setBinary("/usr/bin/chromium");
		options.addArguments("--headless=new", "--no-sandbox", "--disable-gpu", "--disable-background-networking",
				"--disable-component-update", "--disable-sync", "--no-first-run", "--user-data-dir=" + profile);
		driver = new ChromeDriver(new ChromeDriverService.Builder().usingDriverExecutable(new java.io.File("/usr/bin/chromedriver")).build(), options);
	}

	@AfterEach
	void quitBrowser() throws IOException {
		driver.quit();
		try (var files = Files.walk(profile)) {
			files.sorted((a, b) -> b.compareTo(a)).forEach(p -> p.toFile().delete());
		}
	}

	void open(String page) {
		driver.get("http://127.0.0.1:" + server.getAddress().getPort() + "/" + page);
	}

	<T> T waitFor(Function<WebDriver, T> condition) {
		return new WebDriverWait(driver, Duration.ofSeconds(10)).until(condition);
	}

	/** Clicks the button with that text and, where given, that title. */
	void click(String text, String... title) {
		String xpath = "//button[.='" + text + "'" + (title.length > 0 ? " and @title='" + title[0] + "'" : "") + "]";
		waitFor(ExpectedConditions.elementToBeClickable(By.xpath(xpath))).click();
	}

	/** Waits for an alert, prompt or confirm, types the answer where one is given, accepts it and returns its message. */
	String answer(String... typed) {
		Alert alert = waitFor(ExpectedConditions.alertIsPresent());
		String message = alert.getText();
		if (typed.length > 0) {
			alert.sendKeys(typed[0]);
		}
		alert.accept();
		return message;
	}

	/** Types a path into the address box. */
	void address(String path) {
		WebElement box = driver.findElement(By.cssSelector("#buttons input"));
		box.clear();
		box.sendKeys(path);
	}

	String address() {
		return driver.findElement(By.cssSelector("#buttons input")).getAttribute("value");
	}

	/** The sorted texts of the elements that css selects, read at one moment. */
	@SuppressWarnings("unchecked")
	List<String> texts(String css) {
		return (List<String>) script("return Array.from(document.querySelectorAll(arguments[0]), function(e) { return e.textContent; }).sort();", css);
	}

	Object script(String script, Object... args) {
		return ((JavascriptExecutor) driver).executeScript(script, args);
	}

	/** From now on, what the page writes to the console is kept in window.logged, as text. */
	void keepConsole() {
		script("window.logged = []; var log = console.log;"
				+ "console.log = function() { logged.push(Array.from(arguments).map(function(a) {"
				+ " try { return typeof a == 'string' ? a : JSON.stringify(a); } catch (e) { return String(a); } }).join(' '));"
				+ " log.apply(console, arguments); };");
	}

	@SuppressWarnings("unchecked")
	List<String> logged() {
		return (List<String>) script("return logged;");
	}
}
